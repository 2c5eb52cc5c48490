/*
 * Fetches one post's details on a worker thread and hands them to a PostDetailRenderer for display
 * on tz_sq. run sends the getPostDetail request for index.tz_id with main's user and token, tries
 * up to four times, and reads the JSON only when its code is 200. Lock, pay mode, price and
 * ownership go into static fields of index, and the video path and author into tz_sq's static
 * pvideo and pauthor. Both are written before the renderer is built, so the renderer and tz_sq's
 * click handlers read the values from this response.
 */
package com.taltevio.neaol;

import i.runlibrary.app.zf$json;

class PostDetailFetcher extends Thread {

    /**
     * The screen whose wl, zf and gj members this thread calls and whose static pvideo and pauthor
     * it sets; PostDetailRenderer reaches the views through this same field.
     */
    final tz_sq activity;

    PostDetailFetcher(tz_sq activity) {
        this.activity = activity;
    }

@Override
public void run() {
		String back = null;
		int retry = 0;
		//最多请求4次，失败后等待800毫秒再试
		while(retry < 4) {
			retry = retry + 1;
			back = activity.wl.hq(main.url + "ncapi.php?__nc=getPostDetail", new String[]{"post_id=" + String.valueOf(index.tz_id), "usertoken=" + main.token, "username=" + main.user}, "utf-8");
			if (activity.zf.dy(back, null) == false) {
				break;
			}
			activity.gj.zt(800);
		}
		// The test is repeated because the loop can also end after four attempts without a break;
		// in that case nothing is parsed and the screen is left as it was.
		if (activity.zf.dy(back, null) == false) {
			zf$json toJson = activity.zf.json(back);
			Object code = toJson.hq(toJson.json, "code");
			if (activity.zf.dy(code, 200)) {
				Object data = toJson.hq(toJson.json, "data");
				Object postId = toJson.hq(data, "id");
				Object userId = toJson.hq(data, "user_id");
				Object title = toJson.hq(data, "title");
				// String.valueOf turns a null lookup result into the text "null", so these index
				// fields never hold a null reference; tz_sq compares them with "1".
				index.pisown = String.valueOf(toJson.hq(data, "is_owner"));
				Object content = toJson.hq(data, "content");
				index.tz_locked = String.valueOf(toJson.hq(data, "locked"));
				index.tz_pay = String.valueOf(toJson.hq(data, "pay_mode"));
				index.tz_price = String.valueOf(toJson.hq(data, "coin_price"));
				Object image1 = toJson.hq(data, "image1");
				Object image2 = toJson.hq(data, "image2");
				Object image3 = toJson.hq(data, "image3");
				Object image4 = toJson.hq(data, "image4");
				Object image5 = toJson.hq(data, "image5");
				Object image6 = toJson.hq(data, "image6");
				Object image7 = toJson.hq(data, "image7");
				Object image8 = toJson.hq(data, "image8");
				Object image9 = toJson.hq(data, "image9");
				activity.pvideo = String.valueOf(toJson.hq(data, "video1"));
				activity.pauthor = String.valueOf(toJson.hq(data, "username"));
				Object video2 = String.valueOf(toJson.hq(data, "video2"));
				Object video3 = String.valueOf(toJson.hq(data, "video3"));
				String create_time = String.valueOf(toJson.hq(data, "create_time"));
				Object collection_count = toJson.hq(data, "collection_count");
				Object comment_count = toJson.hq(data, "comment_count");
				Object like_count = toJson.hq(data, "like_count");
				Object section_id = toJson.hq(data, "section_id");
				Object views = toJson.hq(data, "views");
				Object user_info = toJson.hq(data, "user_info");
				Object usertx = toJson.hq(user_info, "usertx");
				Object nickname = toJson.hq(user_info, "nickname");
				Object level = toJson.hq(user_info, "level");
				Object titleText = toJson.hq(user_info, "title_text");
				final String avatarFrameUrl = String.valueOf(toJson.hq(user_info, "avatar_frame_url"));
				final String titleUrl = String.valueOf(toJson.hq(user_info, "title_url"));
				final String badgeUrl = String.valueOf(toJson.hq(user_info, "badge_url"));
				Object sex = toJson.hq(user_info, "sex");
				Object is_followed = toJson.hq(user_info, "is_followed");
				Object section_info = toJson.hq(data, "section_info");
				Object name = toJson.hq(section_info, "name");
				Object icon_url = toJson.hq(section_info, "icon_url");
				Object total_follows = toJson.hq(section_info, "total_follows");
				Object total_posts = toJson.hq(section_info, "total_posts");
				final Object isFollowed = is_followed;
				final Object totalFollows = total_follows;
				final Object totalPosts = total_posts;
				final Object likeCount = like_count;
				final Object commentCount = comment_count;
				final Object collectionCount = collection_count;
                //把子线程数据同步到主线程方法
                activity.gj.jmxc(new PostDetailRenderer(this, nickname, create_time, isFollowed, usertx, level, views, content, icon_url, name, totalFollows, totalPosts, likeCount, commentCount, collectionCount, avatarFrameUrl, titleUrl, badgeUrl, image1, image2, image3, image4, image5, image6, image7, image8, image9));
			}
		}
	}

}
