/*
 * Builds fake entity lists from RandomUtils values, so screens can be filled without a server.
 * Each factory builds a fresh list on every call and shares no state with the others. The size
 * comes from the count arguments, so a count of zero or less gives an empty list. The exception is
 * createRatingTags, which always returns five levels. Timestamps are either fixed strings or
 * derived from the current clock in seconds.
 */
package com.nornetia.elohas.utils;

import android.content.Context;
import android.net.Uri;

import com.nornetia.elohas.R;
import com.nornetia.elohas.entity.AdvertisementOutput;
import com.nornetia.elohas.entity.AllRatingTag;
import com.nornetia.elohas.entity.BindPlatformBean;
import com.nornetia.elohas.entity.Comment;
import com.nornetia.elohas.entity.CommentReply;
import com.nornetia.elohas.entity.Express;
import com.nornetia.elohas.entity.MerchandiseItem;
import com.nornetia.elohas.entity.OnePieceBean;
import com.nornetia.elohas.entity.RateTag;

import java.util.ArrayList;
import java.util.List;

public class MockServiceUtil {
    /**
     * 模拟商品列表
     */
    @SuppressWarnings("MagicNumber")
    public static List<MerchandiseItem> createMerchandiseItems(int needNum) {
        // Item ids are the loop index, so needNum 3 gives ids 0, 1 and 2.
        List<MerchandiseItem> merchandiseList = new ArrayList<>();
        MerchandiseItem merchandiseItem;
        for (int i = 0; i < needNum; i++) {
            // normalPrice is kept in a variable so that the hot price, nextInt(normalPrice), can be drawn below
            // the normal price it is paired with.
            int normalPrice = RandomUtils.randomBetween(10, 1000);
            // The start time is now in whole seconds. The end time adds nextInt(10) whole days of
            // 86400 seconds each. rtp is drawn independently of normalPrice, and imgs is always
            // null.
            merchandiseItem = new MerchandiseItem(
                    i,                                                          //id
                    RandomUtils.randomString(),                  //name
                    RandomUtils.randomBetween(10, 1000),                                //rtp
                    normalPrice,                                                   //normalPrice
                    (int) (System.currentTimeMillis() / 1000),          //开始时间
                    (int) ((System.currentTimeMillis() / 1000) + 24 * 3600 * RandomUtils.nextInt(10)), //结束时间
                    RandomUtils.nextInt(normalPrice),                                            //hotPrice
                    RandomUtils.nextInt(1000),                                                 //hot
                    null,                //imgs
                    RandomUtils.randomBetween(0, 2),                                            //type
                    RandomUtils.randomString());                 //decr
            merchandiseList.add(merchandiseItem);
        }
        return merchandiseList;
    }

    /**
     * 模拟广告列表
     */
    @SuppressWarnings("MagicNumber")
    public static ArrayList<AdvertisementOutput> createAdvertisements(Context context) {
        ArrayList<AdvertisementOutput> advertisementOutputs = new ArrayList<>();
        String homeSiteUrl = "http://www.home-site.example/";

        Uri imageUri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.usual_lottery);
        AdvertisementOutput advertisement = new AdvertisementOutput(imageUri.toString(), homeSiteUrl, "智交付-心托付");

        advertisementOutputs.add(advertisement);
        return advertisementOutputs;
    }

    /**
     * 免费领详情评论列表
     */
    @SuppressWarnings("MagicNumber")
    public static ArrayList<Comment> createComments(Context context, int commentCount, int replyCount) {
        ArrayList<Comment> comments = new ArrayList<>();
        // The replies are built once, and the same commentReplies list object is passed to every
        // Comment constructor.
        ArrayList<CommentReply> commentReplies = new ArrayList<>();
        CommentReply commentReply;
        for (int i = 0; i < replyCount; i++) {
            commentReply = new CommentReply(
                    RandomUtils.nextInt(100),
                    RandomUtils.nextInt(1000),
                    RandomUtils.randomString(),
                    RandomUtils.randomString() + "放学后别走",
                    "2016-07-18 10:00:00"
            );
            commentReplies.add(commentReply);
        }

        Comment comment;
        for (int i = 0; i < commentCount; i++) {
            comment = new Comment(
                    "" + RandomUtils.nextInt(1000),
                    RandomUtils.randomString(),
                    "",
                    "" + RandomUtils.randomBetween(0, 5),
                    RandomUtils.randomString() + "放学后给我别走",
                    RandomUtils.nextInt(1000),
                    "2016-07-18 10:00:00",
                    RandomUtils.randomString() + "的家里",
                    true,
                    commentReplies
            );
            comments.add(comment);
        }
        return comments;
    }

    /**
     * 随机生成一元购实体
     */
    @SuppressWarnings("MagicNumber")
    public static ArrayList<OnePieceBean> createOnePieceBeans(int count) {
        ArrayList<OnePieceBean> onePieceBeans = new ArrayList<>();
        OnePieceBean onePieceBean;

        for (int i = 0; i < count; i++) {
            // The first time value is now plus up to 5*24*60*60 = 432000 seconds. The last value
            // is now in seconds. The two booleans are each randomBetween(0, 1) == 0.
            onePieceBean = new OnePieceBean(
                    RandomUtils.nextInt(1000),
                    RandomUtils.randomString() + "吃瓜",
                    "http://www.qqya.com/qqyaimg/allimg/140227/1KI36229-3.jpg",
                    RandomUtils.randomBetween(0, 100),
                    RandomUtils.randomBetween(0, 3),
                    "" + i,
                    "" + RandomUtils.randomBetween(10000, 1000000),
                    RandomUtils.randomString(),
                    System.currentTimeMillis() / 1000 + RandomUtils.randomBetween(0, 5 * 24 * 60 * 60),
                    RandomUtils.randomBetween(0, 1) == 0,
                    RandomUtils.randomBetween(0, 1) == 0,
                    RandomUtils.randomBetween(0, 1000),
                    System.currentTimeMillis() / 1000
            );
            // Item type cycles with the index rather than at random: i = 0 gives 0, i = 4 gives 1,
            // and i = 5 gives 2.
            if (i % 3 == 0) {
                onePieceBean.setItemType(0);
            } else if (i % 3 == 1) {
                onePieceBean.setItemType(1);
            } else {
                onePieceBean.setItemType(2);
            }
            onePieceBeans.add(onePieceBean);
        }
        return onePieceBeans;
    }


    /**
     * 模拟绑定平台列表
     */
    @SuppressWarnings("MagicNumber")
    public static ArrayList<BindPlatformBean> createBindPlatforms(int needNum) {
        final String WEI_BO = "http://img.shouji.com.cn/simg/20141027/6713413582.png";
        final String ALI_PAY = "http://img3.imgtn.bdimg.com/it/u=1382048261,3259721294&fm=21&gp=0.jpg";
        final String ALL_PAY = "http://img.sj33.cn/uploads/allimg/201401/7-140121135331.jpg";
        // The image and dlink are each picked independently by randomBetween(0, 2) from this
        // three-entry array, so they can differ on the same bean.
        String[] images = {WEI_BO, ALI_PAY, ALL_PAY};
        ArrayList<BindPlatformBean> resultList = new ArrayList<>();
        BindPlatformBean bindPlatformBean;
        for (int i = 0; i < needNum; i++) {
            bindPlatformBean = new BindPlatformBean(
                    RandomUtils.randomString(),
                    RandomUtils.randomString(),
                    "",
                    images[RandomUtils.randomBetween(0, 2)], //image
                    images[RandomUtils.randomBetween(0, 2)], //dlink
                    RandomUtils.randomBetween(0, 1) == 0, //已绑定
                    RandomUtils.randomString(),
                    false
            );
            resultList.add(bindPlatformBean);
        }
        return resultList;
    }

    /**
     * 模拟快递列表
     */
    @SuppressWarnings("MagicNumber")
    public static ArrayList<Express> createExpresses(int needNum) {
        ArrayList<Express> resultList = new ArrayList<>();
        Express express;
        for (int i = 0; i < needNum; i++) {

            // type is drawn once and used for both the status text from
            // StringUtils.getExpressStatus and the numeric type, so the two always agree.
            int type = RandomUtils.randomBetween(0, 3);
            express = new Express(
                    RandomUtils.randomString() + "楼下e栈",
                    RandomUtils.randomString() + "快递公司",
                    "2016-10-28 15:00:00",
                    StringUtils.getExpressStatus(type),
                    type,
                    "" + RandomUtils.randomBetween(100000, 999999)
            );
            resultList.add(express);
        }
        return resultList;
    }

    /**
     * 评价标签
     */
    @SuppressWarnings("MagicNumber")
    public static ArrayList<AllRatingTag> createRatingTags(int needNum) {
        ArrayList<AllRatingTag> allRatingTags = new ArrayList<>();
        AllRatingTag allRatingTag;
        RateTag rateTag;
        String[] tagTypes = {"非常不满意", "不满意", "一般", "满意", "非常满意"};

        // There are always five star levels. Level j gets rating j + 1 (1 to 5), label
        // tagTypes[j], and its own list of needNum tags, so needNum 3 yields 15 tags in total.
        for (int j = 0; j < 5; j++) {  //每次星级对应一系列的标签
            ArrayList<RateTag> labels = new ArrayList<>();
            for (int i = 0; i < needNum; i++) {
                rateTag = new RateTag("" + RandomUtils.randomBetween(0, 1000), RandomUtils.randomString(), RandomUtils.randomBetween(0, 20));
                labels.add(rateTag);
            }
            allRatingTag = new AllRatingTag(
                    j + 1,     //ratingTag  星级
                    labels,                     //labels  标签列表
                    tagTypes[j]
            );
            allRatingTags.add(allRatingTag);
        }
        return allRatingTags;
    }

    /**
     * Package-private array of four page sizes, 5 to 20 in steps of 5.
     */
    final static int[] pageSizeOptions = {5, 10, 15, 20};
}
