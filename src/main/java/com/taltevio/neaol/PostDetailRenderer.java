/*
 * Copies one post's values, read by PostDetailFetcher, into tz_sq's views. The constructor only
 * stores them. run sets the author row, follow label, level icon, stats, body text and section
 * info. It loads the avatar frame, title, badge and up to nine post images with Glide, and shows
 * or hides the video card and image cards. Besides its own fields it reads index.tz_locked, tz_pay
 * and tz_price and activity.pvideo, which the fetcher writes before building this object.
 */
package com.taltevio.neaol;

import com.bumptech.glide.Glide;

import i.runlibrary.app.v.kp;
import i.runlibrary.app.v.tx;

/**
 * Snapshot of one response: every field is assigned once in the constructor, and fetcher is kept
 * only to reach fetcher.activity and its st, zf and lei members.
 */
class PostDetailRenderer implements Runnable{final PostDetailFetcher fetcher;
final Object nickname;
final String createTime;
final Object isFollowed;
final Object usertx;
final Object level;
final Object views;
final Object content;
final Object iconUrl;
final Object name;
final Object totalFollows;
final Object totalPosts;
final Object likeCount;
final Object commentCount;
final Object collectionCount;
final String avatarFrameUrl;
final String titleUrl;
final String badgeUrl;
final Object image1;
final Object image2;
final Object image3;
final Object image4;
final Object image5;
final Object image6;
final Object image7;
final Object image8;
final Object image9;
PostDetailRenderer(final PostDetailFetcher fetcher,final Object nickname,final String createTime,final Object isFollowed,final Object usertx,final Object level,final Object views,final Object content,final Object iconUrl,final Object name,final Object totalFollows,final Object totalPosts,final Object likeCount,final Object commentCount,final Object collectionCount,final String avatarFrameUrl,final String titleUrl,final String badgeUrl,final Object image1,final Object image2,final Object image3,final Object image4,final Object image5,final Object image6,final Object image7,final Object image8,final Object image9){this.fetcher=fetcher;this.nickname=nickname;this.createTime=createTime;this.isFollowed=isFollowed;this.usertx=usertx;this.level=level;this.views=views;this.content=content;this.iconUrl=iconUrl;this.name=name;this.totalFollows=totalFollows;this.totalPosts=totalPosts;this.likeCount=likeCount;this.commentCount=commentCount;this.collectionCount=collectionCount;this.avatarFrameUrl=avatarFrameUrl;this.titleUrl=titleUrl;this.badgeUrl=badgeUrl;this.image1=image1;this.image2=image2;this.image3=image3;this.image4=image4;this.image5=image5;this.image6=image6;this.image7=image7;this.image8=image8;this.image9=image9;}public void run() {//进入界面主线程---
        fetcher.activity.st.wb(R.id.wb1).zf(nickname);
        fetcher.activity.st.wb(R.id.wb2).zf(createTime);
        // The wb3 label is the screen's follow state: tz_sq.doFollow reads it back to choose
        // between the follow and unfollow requests, so only the exact text "已关注" counts as
        // followed. An isFollowed of "1" also hides tx8; any other value shows it.
        if (fetcher.activity.zf.dy(isFollowed, "1")) {
            fetcher.activity.st.wb(R.id.wb3).zf("已关注");
            fetcher.activity.st.tx(R.id.tx8).kjd("gone");
        } else {
            fetcher.activity.st.wb(R.id.wb3).zf("关注");
            fetcher.activity.st.tx(R.id.tx8).kjd("visible");
        }
        fetcher.activity.st.tx(R.id.tx3).tx(usertx);
        final tx avatarFrameView = fetcher.activity.st.tx(R.id.tx7);
        // Builds an icon name from the level, e.g. level 3 gives "@ic_lv3.png" and a null level
        // gives "@ic_lvnull.png".
        String levelIcon = "@ic_lv"+String.valueOf(level)+".png";
        fetcher.activity.st.tx(R.id.tx4).tx(levelIcon);
        final tx titleView = fetcher.activity.st.tx(R.id.tx6);
        final tx badgeView = fetcher.activity.st.tx(R.id.tx5);
        // Views and cards are looked up in matching order: imageViewN is tx(8+N) and the card
        // hidden for image N is kp(N+2), e.g. image 4 uses tx12 and kp6.
        final tx imageView1 = fetcher.activity.st.tx(R.id.tx9);
        final tx imageView2 = fetcher.activity.st.tx(R.id.tx10);
        final tx imageView3 = fetcher.activity.st.tx(R.id.tx11);
        final tx imageView4 = fetcher.activity.st.tx(R.id.tx12);
        final tx imageView5 = fetcher.activity.st.tx(R.id.tx13);
        final tx imageView6 = fetcher.activity.st.tx(R.id.tx14);
        final tx imageView7 = fetcher.activity.st.tx(R.id.tx15);
        final tx imageView8 = fetcher.activity.st.tx(R.id.tx16);
        final tx imageView9 = fetcher.activity.st.tx(R.id.tx17);
        final kp kp3 = fetcher.activity.st.kp(R.id.kp3);
        final kp kp4 = fetcher.activity.st.kp(R.id.kp4);
        final kp kp5 = fetcher.activity.st.kp(R.id.kp5);
        final kp kp6 = fetcher.activity.st.kp(R.id.kp6);
        final kp kp7 = fetcher.activity.st.kp(R.id.kp7);
        final kp kp8 = fetcher.activity.st.kp(R.id.kp8);
        final kp kp9 = fetcher.activity.st.kp(R.id.kp9);
        final kp kp10 = fetcher.activity.st.kp(R.id.kp10);
        final kp kp11 = fetcher.activity.st.kp(R.id.kp11);
        final kp kpv = fetcher.activity.st.kp(R.id.kpv);
        // The video card kpv is hidden when pvideo is null or empty; tz_sq.video later plays the
        // same pvideo path.
        if (fetcher.activity.zf.dy(fetcher.activity.pvideo,null)||fetcher.activity.zf.dy(fetcher.activity.pvideo,"")) {
            kpv.kjd("gone");
        } else {
        	kpv.kjd("visible");
        }
        fetcher.activity.st.wb(R.id.wb6).zf(views);
        // Picks the body text from the lock flags. Locked with pay mode "1" shows the price
        // prompt, e.g. a tz_price of "50" gives "该帖需 50 游贝解锁，点击此处解锁". Locked with any other pay
        // mode shows the member prompt, and an unlocked post shows the content. The wb4 click
        // handler in tz_sq.onCreate branches on the same two flags, so the prompt and the action
        // it leads to stay in step.
        if (fetcher.activity.zf.dy(index.tz_locked, "1")) {
            if (fetcher.activity.zf.dy(index.tz_pay, "1")) {
                fetcher.activity.st.wb(R.id.wb4).zf("该帖需 " + index.tz_price + " 游贝解锁，点击此处解锁");
            } else {
                fetcher.activity.st.wb(R.id.wb4).zf("该帖为会员专享，点击开通会员");
            }
        } else {
            fetcher.activity.st.wb(R.id.wb4).zf(content);
        }
        fetcher.activity.st.tx(R.id.tx18).tx(iconUrl);
        fetcher.activity.st.wb(R.id.wb7).zf(name);
        fetcher.activity.st.wb(R.id.wb10).zf(totalFollows);
        fetcher.activity.st.wb(R.id.wb13).zf(totalPosts);
        fetcher.activity.st.wb(R.id.wb16).zf(likeCount);
        fetcher.activity.st.wb(R.id.wb17).zf(commentCount);
        fetcher.activity.st.wb(R.id.wb18).zf(collectionCount);
        // wb19 gets the fixed text "0" on every render, not a response value.
        fetcher.activity.st.wb(R.id.wb19).zf("0");
        // The three decoration images share one pattern. When zf.dy(url, null) is false, Glide
        // loads the URL into the view's st, and any Throwable from Glide is dropped so one bad
        // image cannot stop the rest of run. The else branch passes the value to tx instead.
        if (fetcher.activity.zf.dy(avatarFrameUrl,null)==false) {
                    try{Glide.with(fetcher.activity.lei).load(avatarFrameUrl).into(avatarFrameView.st);}catch(Throwable e) {
                    }} else {
            avatarFrameView.tx(avatarFrameUrl);
        }
        if (fetcher.activity.zf.dy(titleUrl,null)==false) {
                    try{Glide.with(fetcher.activity.lei).load(titleUrl).into(titleView.st);}catch(Throwable e) {
                    }} else {
            titleView.tx(titleUrl);
        }
        if (fetcher.activity.zf.dy(badgeUrl,null)==false) {
                    try{Glide.with(fetcher.activity.lei).load(badgeUrl).into(badgeView.st);}catch(Throwable e) {
                    }} else {
            badgeView.tx(badgeUrl);
        }
        // The grid depends on image1: with no first image the whole xxbj10 block is hidden and
        // image2 to image9 are not examined. Otherwise each later image is either loaded into its
        // view or has its card, kp4 to kp11 in order, set to gone. Example: only image1 and image2
        // present gives a visible xxbj10, two loaded images, and kp5 to kp11 gone.
        if (fetcher.activity.zf.dy(image1, null)||fetcher.activity.zf.dy(image1, "")) {
            fetcher.activity.st.xxbj(R.id.xxbj10).kjd("gone");
        } else {
            String imageUrl1=String.valueOf(image1);
            fetcher.activity.st.xxbj(R.id.xxbj10).kjd("visible");
                    try{Glide.with(fetcher.activity.lei).load(imageUrl1).into(imageView1.st);}catch(Throwable e) {
                    }if (fetcher.activity.zf.dy(image2, null)||fetcher.activity.zf.dy(image2, "")) {
                kp4.kjd("gone");
            } else {
                String imageUrl2 = String.valueOf(image2);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl2).into(imageView2.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image3, null)||fetcher.activity.zf.dy(image3, "")) {
                kp5.kjd("gone");
            } else {
                String imageUrl3 = String.valueOf(image3);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl3).into(imageView3.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image4, null)||fetcher.activity.zf.dy(image4, "")) {
                kp6.kjd("gone");
            } else {
                String imageUrl4 = String.valueOf(image4);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl4).into(imageView4.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image5, null)||fetcher.activity.zf.dy(image5, "")) {
                kp7.kjd("gone");
            } else {
                String imageUrl5 = String.valueOf(image5);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl5).into(imageView5.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image6, null)||fetcher.activity.zf.dy(image6, "")) {
                kp8.kjd("gone");
            } else {
                String imageUrl6 = String.valueOf(image6);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl6).into(imageView6.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image7, null)||fetcher.activity.zf.dy(image7, "")) {
                kp9.kjd("gone");
            } else {
                String imageUrl7 = String.valueOf(image7);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl7).into(imageView7.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image8, null)||fetcher.activity.zf.dy(image8, "")) {
                kp10.kjd("gone");
            } else {
                String imageUrl8 = String.valueOf(image8);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl8).into(imageView8.st);}catch(Throwable e) {
                        }              }
            if (fetcher.activity.zf.dy(image9, null)||fetcher.activity.zf.dy(image9, "")) {
                kp11.kjd("gone");
            } else {
                String imageUrl9 = String.valueOf(image9);
                        try{Glide.with(fetcher.activity.lei).load(imageUrl9).into(imageView9.st);}catch(Throwable e) {
                        }              }
        }
    }   
}
