/*
 * Runs as an iActivity that sets its layout, wires three click listeners and then calls list. list
 * builds a text in a Thread passed to gj.xc and hands the finished string to gj.jmxc in a Runnable
 * that puts it in wb1. upload calls ApkPicker.pickAudio, then polls ApkPicker's static fields
 * resultMsg, musicUrl and musicName in a second Thread. That Thread shows the result in wb2 and
 * calls list again.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import i.app.iActivity;
import i.runlibrary.app.zf$json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Music administration for admins (opened from the "me" page's music row): lists the tracks of
 * MusicList, uploads a music file from the phone (ApkPicker.pickAudio to MusicUpload, whose url
 * becomes a track) and opens the QQ music login that reads the cookies for QQ tracks.
 */
public class musicadmin extends iActivity
{

	/**
	 * lei and 类 both hold this, for use inside anonymous classes where this means the inner
	 * object.
	 */
	public final musicadmin lei = this;

	public final musicadmin 类 = this;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicadmin);
		_$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		if (!zf.dy(main.ztl, null)) {
			st.xdbj(R.id.xdbj1).wbjsb(main.ztl);
		}
		list();
	}

	/** 读取音乐列表（ncapi.php?__nc=MusicList），每行“歌名 - 歌手” */
	public void list()
	{
		gj.xc(new Thread(){
				@Override
				public void run()
				{
					Object res = AesDecryptor.decrypt(wl.hq(main.url + "ncapi.php?__nc=MusicList", "utf-8"), main.securityKey, main.securityIv);
					String rows = "";
					if (!zf.dy(res, null))
					{
						zf$json jx = zf.json(res);
						JSONObject obj = jx.json;
						if (zf.dy(jx.hq(obj, "code"), 200))
						{
							JSONArray arr = jx.dxlb(obj, "data");
							for (int i = 0; i < jx.cd(arr); i++)
							{
								JSONObject track = jx.dx(arr, i);
								// A track with name A, artist B and an ordinary src adds "A - B"
								// and a newline; the trim below drops the last newline.
								rows = rows + jx.hq(track, "name") + " - " + jx.hq(track, "artist") + (zf.dy(jx.hq(track, "src"), "qq") ? "（QQ 音乐）" : "") + "\n";
							}
						}
					}
					// When no row was added, whether the response failed or its code or data did
					// not match, the placeholder text is shown.
					final String text = zf.dy(rows, "") ? "后台还没有添加音乐" : rows.trim();
					gj.jmxc(new Runnable(){
							@Override
							public void run()
							{
								st.wb(R.id.wb1).zf(text);
							}
						});
				}
			});
	}

	/** 选一个音乐文件上传（ncapi.php?__nc=MusicUpload），上传结束后显示地址并刷新列表 */
	public void upload()
	{
		ApkPicker.pickAudio(lei, main.url + "ncapi.php?__nc=MusicUpload", main.token, main.user);
		gj.xc(new Thread(){
				@Override
				public void run()
				{
					// ApkPicker sets resultMsg when the pick is cancelled or the upload ends.
					while (zf.dy(ApkPicker.resultMsg, "") && !lei.isFinishing())
					{
						// Sleep interruptions are ignored; the loop simply checks again.
						try { Thread.sleep(300L); } catch (Throwable e) { }
					}
					// When zf.dy reports musicUrl equal to "", nothing is shown and the list is
					// not reloaded.
					if (zf.dy(ApkPicker.musicUrl, "")) return;
					final String done = "已上传：" + ApkPicker.musicName + "\n" + ApkPicker.musicUrl;
					gj.jmxc(new Runnable(){
							@Override
							public void run()
							{
								st.wb(R.id.wb2).zf(done);
							}
						});
					// list starts its own Thread, so calling it from this worker is fine.
					list();
				}
			});
	}

	private View.OnClickListener onCloseClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			gj.gb();
		}
	};

	private View.OnClickListener onUploadClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			upload();
		}
	};

	private View.OnClickListener onQqClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View p1)
		{
			QqLogin.open(lei);
		}
	};

	private void _$_viewAutomaticSettingEvent()
	{
		// A null layout makes the overload look views up on this activity.
		_$_viewAutomaticSettingEvent(this, null);
	}

	@Override
	public void _$_viewAutomaticSettingEvent(Activity _ctx, View _layout)
	{
		((ImageView)findViewById(_ctx, _layout, R.id.tx1)).setOnClickListener(onCloseClickListener);
		((TextView)findViewById(_ctx, _layout, R.id.wb3)).setOnClickListener(onUploadClickListener);
		((TextView)findViewById(_ctx, _layout, R.id.wb4)).setOnClickListener(onQqClickListener);
		// Called after every listener is set.
		__layoutIsLoaded(_ctx, _layout);
	}

}
