/*
 * Runs a withdrawal screen. On creation it wires the click listeners and calls loadW, which asks
 * the walletInfo endpoint for the balance and the withdrawal rules. The user picks a payout card,
 * which sets the static wch to alipay, wx or qq, then picks one image with EasyPhotos. That image
 * passes through wPick, isStartPhoto, wlist and wUp to the UploadImg endpoint, and the returned
 * img value is stored in the static qrurl. doApply sends the amount, wch and qrurl to
 * withdrawApply and calls loadW again on code 200. Each server reply goes through
 * AesDecryptor.decrypt with main's key and IV before it is parsed as JSON.
 */
package com.taltevio.neaol;

import android.app.Activity;
import android.os.Bundle;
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
import i.runlibrary.app.zf$json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class wallet extends iActivity {


    

public final wallet lei = this;
public final wallet 类 = this;

    /**
     * Static, so an uploaded address outlives this activity instance within the process. doApply
     * refuses to submit while zf.dy(qrurl, "") holds.
     */
    public static String qrurl = "";
/**
 * Sent as the channel parameter. It starts as "alipay", matching the first card, and only the
 * three card handlers change it.
 */
public static String wch = "alipay";
/**
 * Holds the number of paths from the latest pick. Only wlist writes and reads it.
 */
public static int wn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet);
		_$_viewAutomaticSettingEvent();
        xt.pm().ztl("#ffffffff", 1);
// Runs on every creation, so the figures are fetched again each time the screen opens.
loadW();
    }

    /**
     * Opens the EasyPhotos album with these options, showing images only. It forwards just the
     * paths list to wlist; the Photo list and the origin flag from the callback are dropped.
     */
    public void isStartPhoto(FragmentActivity act, int 选中数量, boolean 是否显示相机, boolean 是否拼图, boolean 是否可以选择GIF, boolean 是否可以裁剪, int 压缩质量参数, boolean 是否圆形裁剪区域) {
    EasyPhotos.createAlbum(act, 是否显示相机, GlideEngine.getInstance())//参数说明：上下文，是否显示相机按钮，图片加载引擎
            .setCount(选中数量)//参数说明：最大可选数
            .setPuzzleMenu(是否拼图)//参数说明：是否需要（拼图功能菜单项）
            .setGif(是否可以选择GIF)//参数说明：是否显示，支持显示GIF
            .isCrop(是否可以裁剪)//参数说明：是否可以裁剪
            .filter(Type.image())//参数说明：设置只显示图片
            .setCompressionQuality(压缩质量参数)//参数说明：照片压缩质量
            .setCircleDimmedLayer(是否圆形裁剪区域)//参数说明：裁剪框是否设置为圆形
            .start(new SelectCallback() {
                @Override
                public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean origin) {
                    wlist(paths);//选择的结果回调方法，传入所选图片的路径
                }
            });
}
/**
 * A null list counts as 0, so wlist skips the upload for both a null and an empty result.
 */
public static int getCount(List<String> list){
    if(list==null) {return 0;}
    return list.size();
}
public void wPick(){
    // Asks for one image with the camera button shown. Puzzle menu and GIFs are off, cropping is
    // on, compression quality is 80, and the crop frame is not circular.
    isStartPhoto(this.lei, 1,true,false,false,true,80,false);
}
/**
 * Uploads only the first path. wPick asks for a single image, so nothing else is expected.
 */
public void wlist(ArrayList paths){
      wn = getCount(paths);
      if (wn > 0) {
        wUp(paths.get(0));
      }
}
/**
 * Sends the image at pa together with the user token and name. When code is 200, data.img becomes
 * qrurl, is shown in tx_qr and makes tx_qr visible. Any other code passes the server msg to gj.ts.
 */
public void wUp(final Object pa){
      
    wallet.this.gj.xc(new Thread() {
        @Override
        public void run() {
          String surl = main.url + "ncapi.php?__nc=UploadImg";
          String[] scparam = {"usertoken=" + main.token, "username=" + main.user};
          String[] scwp = {"%" + pa};
          Object scjg = AesDecryptor.decrypt(wl.scwj(surl, scparam, scwp, "utf-8"), main.securityKey, main.securityIv);
          // When zf.dy(scjg, null) holds, the whole branch is skipped and the user sees no
          // message.
          if (!wallet.this.zf.dy(scjg, null)){ final zf$json json1 = wallet.this.zf.json(scjg);
            final JSONObject json = json1.json;
            Object code = json1.hq(json, "code");
            if (zf.dy(code,200)){
              Object data = json1.hq(json, "data");
              final Object img = json1.hq(data, "img");
              // Field and widget updates are wrapped in a Runnable for gj.jmxc rather than done in
              // the Thread body.
              wallet.this.gj.jmxc(new Runnable() {
                  @Override
                  public void run() {
                      // qrurl is set here, so a doApply made after this Runnable runs sends the
                      // new address.
                      qrurl = String.valueOf(img);
                      wallet.this.st.tx(R.id.tx_qr).tx(img);
                      wallet.this.st.tx(R.id.tx_qr).kjd("visible");
                      gj.ts("收款码已上传");
                  }
                });
            }else
            {
              final Object msg = json1.hq(json, "msg");
              gj.jmxc(new Runnable() {
                  @Override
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
 * Fetches walletInfo, then puts data.coins in wb2 and data.wd in wb3. A reply whose code is not
 * 200 changes nothing. The try only catches what the gj.xc call itself throws.
 */
public void loadW(){try{
      wallet.this.gj.xc(new Thread() {
          @Override
          public void run() {
            String qurl = main.url + "ncapi.php?__nc=walletInfo";
            String[] soparam = {"username=" + main.user, "usertoken=" + main.token};
            Object wjg = AesDecryptor.decrypt(wallet.this.wl.hq(qurl, soparam, "utf-8"), main.securityKey, main.securityIv);
            if (!wallet.this.zf.dy(wjg, null)){final zf$json json1 = wallet.this.zf.json(wjg);
                final JSONObject json = json1.json;
                Object code = json1.hq(json, "code");
                if (wallet.this.zf.dy(code, 200)){
                    Object data = json1.hq(json, "data");
                  final Object coins = json1.hq(data, "coins");
                  final Object wd = json1.hq(data, "wd");
                  final Object ds = json1.hq(data, "desc");
                  final Object mn = json1.hq(data, "min");
                  final Object op = json1.hq(data, "open");
                  wallet.this.gj.jmxc(new Runnable() {
                    public void run() {
                      wallet.this.st.wb(R.id.wb2).zf(coins);
                      wallet.this.st.wb(R.id.wb3).zf(wd);
                      if (wallet.this.zf.dy(op, "1")){
                        // String.valueOf turns a missing min or desc into the text "null". For
                        // example, min 10 with desc "T+1" gives "单次最低 10 游贝｜T+1".
                        wallet.this.st.wb(R.id.wb6).zf("单次最低 " + String.valueOf(mn) + " 游贝｜" + String.valueOf(ds));
                      }else
                      {
                        // Shown whenever data.open fails the zf.dy test against "1", including
                        // when it is absent.
                        wallet.this.st.wb(R.id.wb6).zf("提现暂未开放（请联系管理员在后台开启）");
                      }
                    }
                  });
                }
            }
          }
	  });
    }catch(Throwable ex){

    }
}
/**
 * Reads the amount and copies qrurl and wch into finals when clicked, so a later card change
 * cannot alter a request already started. The QR check comes first: with no QR, the amount is
 * never checked.
 */
public void doApply(){
      final String am = wallet.this.st.bjk(R.id.bjk1).zf();
      final String ck = qrurl;
      final String cc = wch;
      if (zf.dy(ck, "")){
        gj.ts("请先上传收款码");
      }else
      {
        if (!zf.dy(am, "")){wallet.this.gj.xc(new Thread() {
            @Override
            public void run() {
              String qurl = main.url + "ncapi.php?__nc=withdrawApply";
              // All five values go as plain strings; the amount is not parsed or range-checked
              // here.
              String[] soparam = {"username=" + main.user, "usertoken=" + main.token, "amount=" + am, "channel=" + cc, "qrcode=" + ck};
              Object wjg = AesDecryptor.decrypt(wallet.this.wl.hq(qurl, soparam, "utf-8"), main.securityKey, main.securityIv);
              if (!wallet.this.zf.dy(wjg, null)){final zf$json json1 = wallet.this.zf.json(wjg);
                final JSONObject json = json1.json;
                Object code = json1.hq(json, "code");
                if (wallet.this.zf.dy(code, 200)){
                  gj.jmxc(new Runnable() {
                      public void run() {
                        gj.ts("提现申请已提交");
                      }
                    });
                  // Called from inside the request thread; loadW hands its own new Thread to
                  // gj.xc.
                  loadW();
                }else
                {
                  final Object mg = json1.hq(json, "msg");
                  gj.jmxc(new Runnable() {
                      @Override
                      public void run() {
                          gj.ts(mg);
                      }
                    });
                }
              }

            }
          });}else
        {
          gj.ts("请输入提现金额");
        }
      }

  
}

    /**
     * Each listener field only forwards to its matching on…Click method.
     * _$_viewAutomaticSettingEvent attaches them.
     */
    private View.OnClickListener applyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onApplyClick(view);
        }
    };

    private View.OnClickListener pickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onPickClick(view);
        }
    };

    private View.OnClickListener qqClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onQqClick(view);
        }
    };

    private View.OnClickListener wxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onWxClick(view);
        }
    };

    private View.OnClickListener alipayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onAlipayClick(view);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackClick(view);
        }
    };

    private void onBackClick(View view) {
        gj.gb();
    }

    /**
     * The chosen card gets #46DC71 and the other two get #ffeeeeee, keeping the colours in step
     * with wch. The wx and qq handlers follow the same pattern.
     */
    private void onAlipayClick(View view) {
        st.kp(R.id.kp_w1).kpbjys("#46DC71");
st.kp(R.id.kp_w2).kpbjys("#ffeeeeee");
st.kp(R.id.kp_w3).kpbjys("#ffeeeeee");
wch = "alipay";
    }

    private void onWxClick(View view) {
        st.kp(R.id.kp_w1).kpbjys("#ffeeeeee");
st.kp(R.id.kp_w2).kpbjys("#46DC71");
st.kp(R.id.kp_w3).kpbjys("#ffeeeeee");
wch = "wx";
    }

    private void onQqClick(View view) {
        st.kp(R.id.kp_w1).kpbjys("#ffeeeeee");
st.kp(R.id.kp_w2).kpbjys("#ffeeeeee");
st.kp(R.id.kp_w3).kpbjys("#46DC71");
wch = "qq";
    }

    private void onPickClick(View view) {
        wPick();
    }

    private void onApplyClick(View view) {
        doApply();
    }

	private void _$_viewAutomaticSettingEvent(){
			_$_viewAutomaticSettingEvent(this, null);
	}
	@Override
	public void _$_viewAutomaticSettingEvent(Activity activity, View decorView) {
		ImageView backImage = (ImageView) findViewById(activity, decorView, R.id.tx1);
		backImage.setOnClickListener(backClickListener);
		CardView alipayCard = (CardView) findViewById(activity, decorView, R.id.kp_w1);
		alipayCard.setOnClickListener(alipayClickListener);
		CardView wxCard = (CardView) findViewById(activity, decorView, R.id.kp_w2);
		wxCard.setOnClickListener(wxClickListener);
		CardView qqCard = (CardView) findViewById(activity, decorView, R.id.kp_w3);
		qqCard.setOnClickListener(qqClickListener);
		CardView pickCard = (CardView) findViewById(activity, decorView, R.id.kp_w4);
		pickCard.setOnClickListener(pickClickListener);
		TextView applyText = (TextView) findViewById(activity, decorView, R.id.wb7);
		applyText.setOnClickListener(applyClickListener);

		__layoutIsLoaded(activity, decorView);
	}
}
