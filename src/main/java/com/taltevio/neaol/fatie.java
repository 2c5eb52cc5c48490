/*
 * An Android screen for writing or editing a post with a title, content, up to three pictures, one
 * video with a cover frame, a board and a pay mode. onCreate resets the shared static fields,
 * loads the board list and, when pd_id is set, fills the editors from the server's copy of that
 * post. The picker callbacks hand paths to the upload methods, which store the server's returned
 * values in the static fields. submit reads those fields later, so uploads must finish before it
 * is pressed. Every server reply goes through AesDecryptor.decrypt, and only code 200 counts as
 * success.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.constant.Type;
import com.huantansheng.easyphotos.demo.GlideEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import i.app.iActivity;
import i.runlibrary.app.v.v7lb;
import i.runlibrary.app.v.v7lb$UserAdapter;
import i.runlibrary.app.zf$json;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class fatie extends iActivity {
		/**
		 * Both names refer to this activity; lei is passed as the Activity or context to the
		 * pickers, the frame reader and the layout manager.
		 */
		public final fatie lei = this;
		public final fatie 类 = this;
		/**
		 * These fields are static; onCreate starts each opening afresh, except pd_id, which the
		 * caller sets to edit a post.
		 */
		public static int fimgn;
		/**
		 * Number of video paths from the last pick; only vlist reads it.
		 */
		public static int vidn;
		/**
		 * Pay mode, 0, 1 or 2, set by the three pay cards and copied into pmode when submit
		 * starts.
		 */
		public static int paymode;
		public static String fimgs = "";
		public static String fvid = "";
		/**
		 * When non-null, onCreate loads this post and submit sends it as id=; a successful submit
		 * sets it back to null.
		 */
		public static Object pd_id;
		/**
		 * mimg1 to mimg3 hold the server's img value for picture slots 0 to 2; mvid receives
		 * ApkPicker.videoUrl at submit time.
		 */
		public static String mimg1 = "", mimg2 = "", mimg3 = "", mvid = "";
		/**
		 * vcoverf is the local path of the extracted cover JPEG and vcover is the server's img
		 * value for it.
		 */
		public static String vcover = "", vcoverf = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static values outlive the activity, so everything is cleared here, including
		// ApkPicker.videoUrl; otherwise a video from an earlier post would be submitted again.
		fimgn = 0; vidn = 0; paymode = 0; fimgs = ""; fvid = ""; mimg1 = ""; mimg2 = ""; mimg3 = ""; mvid = ""; vcover = ""; vcoverf = ""; ApkPicker.videoUrl = "";
		setContentView(R.layout.fatie);
		this._$_viewAutomaticSettingEvent();
		xt.pm().ztl("#ffffffff", 1);
		loadBoards();
		if (!(zf.dy(pd_id, null))) {
					gj.xc(new Thread() {
						public void run() {
							String u = main.url + "ncapi.php?__nc=getPostDetail";
							// The post id, token and user name are sent; a null decrypted result
							// skips filling the editors without any message.
							Object rs = AesDecryptor.decrypt(wl.hq(u,new String[]{"post_id=" + fatie.pd_id, "usertoken=" + main.token, "username=" + main.user},"utf-8"), main.securityKey, main.securityIv);
							if (!(zf.dy(rs, null))) {
								zf$json zfj = zf.json(rs);
								Object d = zfj.hq(zfj.json,"data");
								Object t = zfj.hq(d,"title");
								Object c = zfj.hq(d,"content");

								// As with every view change made from these threads, the editor
								// updates are wrapped in a Runnable and handed to gj.jmxc.
								gj.jmxc(new Runnable() {
									public void run() {
										st.bjk(R.id.bjk1).zf(t);
										st.bjk(R.id.bjk2).zf(c);
										gj.ts("已载入帖子内容，修改后提交即为更新");
									}
								});
							}
						}
					});
		}
	}
	
	/**
	 * Opens an EasyPhotos album limited to images; isCompress is the compression quality, and the
	 * chosen paths go straight to list.
	 */
	public void isStartPhoto(FragmentActivity activity, int maxChoice, boolean isCamera, boolean isPuzzle, boolean isGif, boolean isCrop, int isCompress, boolean isIconCrop) {
		EasyPhotos.createAlbum(activity, isCamera, GlideEngine.getInstance())
                .setCount(maxChoice)//参数说明：最大可选数
                .setPuzzleMenu(isPuzzle)
                .setGif(isGif)
                .isCrop(isCrop)
				  .filter(Type.image())
                .setCompressionQuality(isCompress)
                .setCircleDimmedLayer(isIconCrop)
                .start(new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
						list(paths);
                    }
                });
	}
	
	/**
	 * Returns 0 for a null list, so a picker result of null uploads nothing.
	 */
	public static int getCount(List<String> array) {
		if (array == null) {
			return 0;
		}
		return array.size();
	}
	
	public void pickImg() {
		// Up to 3 pictures, with camera, puzzle and GIF allowed, no crop, quality 100.
		isStartPhoto(lei, 3, true,true,true,false,100,true);
	}
	
	/**
	 * The count is stored in fimgn and then read inside the thread that walks the paths.
	 */
	public void list(ArrayList list) {
		fimgn = getCount(list);
	   gj.xc(new Thread() {
		   public void run() {
		   	int n = fatie.fimgn;
		   	int pos = 0;
		   	// n counts down while pos counts up, so three paths give upImg(p0,0), upImg(p1,1) and
		   	// upImg(p2,2), each started after a gj.zt(1200) call between them.
		   	while (n > 0) {
		   		Object path = list.get(pos);
		   		upImg(path, pos);
		   		pos = pos+1;
		   		n = n - 1;
		   		gj.zt(1200);
			   }
		   }
	   });
	}
	public void upImg(Object img,int pos) {
		// The path gets a "%" prefix, the same form the cover upload in makeCover uses for its
		// file.
		String path = "%" + img;
		 gj.xc(new Thread() {
			 public void run() {
				 String ap = main.url + "ncapi.php?__nc=UploadImg",
					 	tk = "usertoken=" + main.token,
					 	user = "username=" + main.user;
				 Object rs_ = AesDecryptor.decrypt(wl.scwj(ap,new String[]{tk,user},new String[]{path},"utf-8"), main.securityKey, main.securityIv);
				 if (!(zf.dy(rs_, null))) {
				 	zf$json zfj = zf.json(rs_);
				 	Object c = zfj.hq(zfj.json,"code");
				 	// A non-200 code shows the server's msg; a null decrypted reply shows nothing.
				 	if (zf.dy(c, 200)) {
				 		Object d = zfj.hq(zfj.json,"data"),
				 		imgs = zfj.hq(d,"img");
						gj.jmxc(new Runnable() {
							public void run() {
								// pos picks the slot: 0 goes to mimg1 and tp1, 1 to mimg2 and tp2,
								// 2 to mimg3 and tp3. A later pick of fewer pictures overwrites
								// only the low slots, so older values stay in the higher ones.
								if (pos == 0) {
									mimg1 = String.valueOf(imgs);
									st.tx(R.id.tp1).tx(imgs);
									st.tx(R.id.tp1).kjd("visible");
								}
								if (pos == 1) {
									mimg2 = String.valueOf(imgs);
									st.tx(R.id.tp2).tx(imgs);
									st.tx(R.id.tp2).kjd("visible");
								}
								if (pos == 2) {
									mimg3 = String.valueOf(imgs);
									st.tx(R.id.tp3).tx(imgs);
									st.tx(R.id.tp3).kjd("visible");
								}
								gj.ts("图片已上传");
							}
						});
				 	} else {
				 		Object msg = zfj.hq(zfj.json,"msg");
				 		gj.jmxc(new Runnable() {
							public void run() {
								gj.ts(msg);
							}
						});
				 	}
				 }
			 }
		 });
	}
	
	/**
	 * Opens a video-only album with the camera enabled; the chosen paths go to vlist.
	 */
	public void isStartVideo(FragmentActivity activity, int maxChoice) {
			EasyPhotos.createAlbum(activity,true, GlideEngine.getInstance())
					.setCount(maxChoice)//参数说明：最大可选数
					.filter(Type.video())
					.start(new SelectCallback() {
						@Override
						public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
								vlist(paths);
						}
					});
	}
	
	public void pickVideo() {
		isStartVideo(lei, 1);
	}
	
	/**
	 * Only the first path is uploaded, even if more are returned.
	 */
	public void vlist(ArrayList list) {
		vidn = getCount(list);
		if (vidn > 0) {
			upVideo(list.get(0));
		}
	}

	/**
	 * ApkPicker.uploadVideo gets the path, endpoint, token and user; submit later reads
	 * ApkPicker.videoUrl. makeCover then runs on the caller's thread.
	 */
	public void upVideo(Object path) {
		gj.jmxc(new Runnable() {
			public void run() {
				st.wb(R.id.wb7).zf("已选视频");
			}
		});
		ApkPicker.uploadVideo(lei, String.valueOf(path),main.url + "ncapi.php?__nc=UploadVideo",
				String.valueOf(main.token),String.valueOf(main.user));
		makeCover(path);
	}

	public void makeCover(Object path) {
		MediaMetadataRetriever r = new MediaMetadataRetriever();
		try {
			String p = String.valueOf(path);
			if (p.startsWith("%")) {
				p = p.substring(1);
			}
			if (p.startsWith("content://") || p.startsWith("file://")) {
				r.setDataSource(lei, Uri.parse(p));
			} else {
				r.setDataSource(p);
			}
			Bitmap bmp;
			bmp = r.getFrameAtTime(1000000,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (bmp == null) {
				bmp = r.getFrameAtTime(0);
			}
			// Cleared before writing, so any failure below leaves it empty and skips the upload.
			vcoverf = "";
			if (bmp != null) {
				// The file is named with the current time in the app's external files directory,
				// so repeated picks do not overwrite each other.
				File f = new File(lei.getExternalFilesDir(null), "vcover_" + System.currentTimeMillis() + ".jpg");
				FileOutputStream fos = new FileOutputStream(f);
				try {
					bmp.compress(Bitmap.CompressFormat.JPEG,85,fos);
				} finally {
					fos.close();
				}
				vcoverf = f.getAbsolutePath();
			}
		} catch (Throwable e) {
			vcoverf = "";
		} finally {
			// The retriever is released on every path; errors from release are ignored.
			try { r.release(); } catch (Throwable e) {}
		}
		// The upload happens only if a cover file was written; a failed reply leaves vcover empty
		// without a message.
		if (!zf.dy(vcoverf, "")) {
				gj.xc(new Thread() {
					public void run() {
						String ap = main.url + "ncapi.php?__nc=UploadImg",
							tk = "usertoken=" + main.token,
							user = "username=" + main.user;
						Object rs_ = AesDecryptor.decrypt(wl.scwj(ap,new String[]{tk,user},new String[]{"%" + vcoverf},"utf-8"), main.securityKey, main.securityIv);
						if (!(zf.dy(rs_, null))) {
							zf$json zfj = zf.json(rs_);
							Object c = zfj.hq(zfj.json,"code");
							if (zf.dy(c, 200)) {
								Object d = zfj.hq(zfj.json,"data"),
								imgs = zfj.hq(d,"img");
								gj.jmxc(new Runnable() {
									public void run() {
										vcover = String.valueOf(imgs);
									}
								});
							}
						}
					}
				});
		}
	}
	/**
	 * The section list comes from the reply's "msg" array. Rows are added from the last index
	 * down: with three sections the order is 2, 1, 0. Each row gets id, name and name for
	 * R.id.wb1. After the adapter refreshes, a horizontal LinearLayoutManager is set.
	 */
	public void loadBoards() {
		try {
			v7lb board = st.v7lb(R.id.v7lb1);
			v7lb$UserAdapter ad = board.v7lbspq(fltitem.class,R.layout.fltitem);
			gj.xc(new Thread() {
				public void run() {
					String u = main.url + "ncapi.php?__nc=getSectionList";
					Object rs = AesDecryptor.decrypt(wl.hq(u,"utf-8"), main.securityKey, main.securityIv);
					if (!(zf.dy(rs, null))) {
						zf$json zfj = zf.json(rs);
						Object code = zfj.hq(zfj.json, "code");
						if (zf.dy(code, 200)) {
							JSONArray array = zfj.dxlb(zfj.json,"msg");
							int nl = zfj.cd(array);
							while (nl > 0) {
								JSONObject jo = zfj.dx(array,nl - 1);
								Object id = zfj.hq(jo,"id");
								Object n = zfj.hq(jo,"name");
								ad.j(new int[]{-1,-2,R.id.wb1},new Object[]{id,n,n});
								nl = nl - 1;
							}
							gj.jmxc(new Runnable() {
								public void run() {
										ad.sx();
										LinearLayoutManager lm = new LinearLayoutManager(lei);
										lm.setOrientation(LinearLayoutManager.HORIZONTAL);
										board.st.setLayoutManager(lm);
								}
							});
						}
					}
				}
			});
		}
		catch(Throwable e) {} 
	}
	/**
	 * The title is checked before the content, and each empty one gets its own message. The board
	 * is index.fbid, or "1" when that is null.
	 */
	public void submit() {
		String ti = st.bjk(R.id.bjk1).zf(),con = st.bjk(R.id.bjk2).zf();
		if (!zf.dy(ti, "")) {
			if (!zf.dy(con, "")) {
				Object bid = index.fbid,bd;
				bd = zf.dy(bid, null) ? "1" : bid;
				// Non-empty slots are joined with commas: mimg1="a", mimg2="", mimg3="c" gives
				// "a,c". If all three are empty, the video cover is sent instead.
				fimgs = mimg1;
				if (!zf.dy(mimg2, "")) {
					fimgs = fimgs + (zf.dy(fimgs, "") ? "" : ",") + mimg2;
				}
				if (!zf.dy(mimg3, "")) {
					fimgs = fimgs + (zf.dy(fimgs, "") ? "" : ",") + mimg3;
				}
				if ((zf.dy(fimgs, "")) && (!zf.dy(vcover, ""))) {
					fimgs = vcover;
				}
				// The text in bjk3 is the video value unless an uploaded video URL exists, which
				// replaces it.
				fvid = st.bjk(R.id.bjk3).zf();
				mvid = ApkPicker.videoUrl;
				if (!zf.dy(mvid, "")) {
					fvid = mvid;
				}
				// Pay mode and price are read before the thread starts, so clicks made during the
				// request do not change what is sent. The price is sent for every mode.
				final int pmode =  paymode;
				final String cprice = st.bjk(R.id.bjk_pay).zf();
				gj.xc(new Thread() {
					public void run() {
						String u = main.url + "ncapi.php?__nc=addPost",
						user = "username=" + main.user,
						token = "usertoken=" + main.token,
						board = "board_id=" + String.valueOf(bd),
						id = "id=" + fatie.pd_id,
						title = "title=" + ti,
						content = "content=" + con,
						imgs = "images=" + fimgs,
						vid = "videos=" + fvid,
						pay = "paymode=" + pmode,
						price = "coinprice=" + cprice;
						Object rs_ = AesDecryptor.decrypt(wl.hq(u,new String[]{user,token,board,id,title,content,imgs,vid,pay,price},"utf-8"), main.securityKey, main.securityIv);
						if (!(zf.dy(rs_, null))) {
							zf$json zfj = zf.json(rs_);
							Object c = zfj.hq(zfj.json,"code");
							if (zf.dy(c, 200)) {
								Object m = zfj.hq(zfj.json,"msg");
								gj.jmxc(new Runnable() {
									public void run() {
										gj.ts(m);
									}
								});
								// pd_id is cleared only on success, then gj.gb() is called, the
								// same call the back button makes.
								pd_id = null;
								gj.gb();
							} else {
								Object m = zfj.hq(zfj.json,"msg");
								gj.jmxc(new Runnable() {
									public void run() {
										gj.ts(m);
									}
								});
							}
						}
					}
				});
			} else {
				gj.ts("请输入内容");
			}
		} else {
			gj.ts("请输入标题");
		}
	}




	/**
	 * -----------------------------事件-----------------------------
	 **/

	private void onBackClick(View view) {
		gj.gb();
	}


	private void onSubmitClick(View view) {
		submit();
	}


	private void onPayMode0Click(View view) {
		// The chosen card gets #46DC71 and the other two #ffeeeeee; only mode 1 shows xxbj_pay3,
		// and modes 0 and 2 hide it.
		st.kp(R.id.kp_pay0).kpbjys("#46DC71");
		st.kp(R.id.kp_pay1).kpbjys("#ffeeeeee");
		st.kp(R.id.kp_pay2).kpbjys("#ffeeeeee");
		paymode = 0;
		st.xxbj(R.id.xxbj_pay3).kjd("gone");
	}


	private void onPayMode1Click(View view) {
		st.kp(R.id.kp_pay0).kpbjys("#ffeeeeee");
		st.kp(R.id.kp_pay1).kpbjys("#46DC71");
		st.kp(R.id.kp_pay2).kpbjys("#ffeeeeee");
		paymode = 1;
		st.xxbj(R.id.xxbj_pay3).kjd("visible");
	}


	private void onPayMode2Click(View view) {
		st.kp(R.id.kp_pay0).kpbjys("#ffeeeeee");
		st.kp(R.id.kp_pay1).kpbjys("#ffeeeeee");
		st.kp(R.id.kp_pay2).kpbjys("#46DC71");
		paymode = 2;
		st.xxbj(R.id.xxbj_pay3).kjd("gone");
	}


	private void onPickImageClick(View view) {
		pickImg();
	}


	private void onPickVideoClick(View view) {
		pickVideo();
	}


	/**
	 * Both wb2 and wb4 lead to submit, through onSubmitClick and this handler.
	 */
	private void onPublishClick(View view) {
		submit();
	}



	/**
	 * -----------------------------通用代码-----------------------------
	 **/


	private View.OnClickListener publishClickListener = new View.OnClickListener() {
		// Each listener field only forwards the click to its private handler.
		public void onClick(View view) {
			onPublishClick(view);
		}
	};

	private View.OnClickListener pickVideoClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onPickVideoClick(view);
		}
	};

	private View.OnClickListener pickImageClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onPickImageClick(view);
		}
	};

	private View.OnClickListener payMode2ClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onPayMode2Click(view);
		}
	};

	private View.OnClickListener payMode1ClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onPayMode1Click(view);
		}
	};

	private View.OnClickListener payMode0ClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onPayMode0Click(view);
		}
	};

	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onSubmitClick(view);
		}
	};

	private View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			onBackClick(view);
		}
	};

	private void _$_viewAutomaticSettingEvent() {
		// The no-argument form passes this activity and a null view.
		_$_viewAutomaticSettingEvent(this, null);
	}

	/**
	 * Binds eight views to their listeners, then calls __layoutIsLoaded once all are set.
	 */
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View view) {
		((ImageView)findViewById(activity, view, R.id.tx1)).setOnClickListener(backClickListener);
		((TextView)findViewById(activity, view, R.id.wb2)).setOnClickListener(submitClickListener);
		((CardView)findViewById(activity, view, R.id.kp_pay0)).setOnClickListener(payMode0ClickListener);
		((CardView)findViewById(activity, view, R.id.kp_pay1)).setOnClickListener(payMode1ClickListener);
		((CardView)findViewById(activity, view, R.id.kp_pay2)).setOnClickListener(payMode2ClickListener);
		((CardView)findViewById(activity, view, R.id.kp3)).setOnClickListener(pickImageClickListener);
		((CardView)findViewById(activity, view, R.id.kp4)).setOnClickListener(pickVideoClickListener);
		((TextView)findViewById(activity, view, R.id.wb4)).setOnClickListener(publishClickListener);
		__layoutIsLoaded(activity, view);
	}

}
