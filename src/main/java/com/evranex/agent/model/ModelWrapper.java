/*
 * Groups plain data classes, each a set of public fields with no logic, that carry payloads such
 * as price series, version checks, user registration and update, news, house details, pictures,
 * subscriptions and city lists. Most implement Serializable; RegisterForUser, UpdateForUser,
 * NewhouseSubscribe, NewhouseSubscribeDetail and the four city classes do not. KDTFNewsDetail and
 * NewhouseSubscribeDetail extend a base class here, adding fields.
 */
package com.evranex.agent.model;

import java.io.Serializable;
import java.util.List;

public class ModelWrapper implements Serializable {

    /**
     * Empty Serializable base; PicModel gets its Serializable marking only through it.
     */
    public static class PlainModel implements Serializable {

    }

    /**
     * One point of a price series; date and price are both strings, so any numeric use needs
     * parsing first.
     */
    public static class PriceData implements Serializable {

        private static final long serialVersionUID = 4847098275487377513L;
        /**
         * 日期
         */
        public String date;
        /**
         * 价格
         */
        public String price;
    }

    /**
     * max and min are strings, like the values of each point in k_data.
     */
    public static class KLineData implements Serializable {
        private static final long serialVersionUID = 8940171341727686433L;
        public String max;
        public String min;
        public List<PriceData> k_data;
    }

    /**
     * apkLength is an int, so the sizes it can hold stop at Integer.MAX_VALUE bytes.
     */
    public static class VersionCheckInfo implements Serializable {

        public String newVersion;

        public String apkDownloadUrl;

        public int apkLength;

        public String updateMessage;
    }

    public static class RegisterForUser {

        public String authCode;

        public String phone;

        public String password;

        public String name;

        public String company;

        public String workplace;

        public String cid;

        public String did;

    }

    /**
     * gener and uid are ints while the other fields are strings; an unset int reads as 0, not
     * null.
     */
    public static class UpdateForUser {

        public String headIcon;

        public String nickName;

        public int gener;

        public int uid;

        public String company;

        public String workplace;

        public String cid;

        public String did;

        public String businessIcon;

        public String personIcon;

    }

    public static class NewsInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public String nid;

        public String title;

        public String content;

        public String addtime;

    }

    public static class HousePicture implements Serializable {

        private static final long serialVersionUID = 1L;
        public int pid;
        public String pic;
        public String desc;
    }

    /**
     * lat and lng are strings while hid and price are ints; pic_header and main_hx hold
     * HousePicture lists and news holds KDTFNewsBasic entries without content.
     */
    public static class KDTFDetailInfo implements Serializable {
        private static final long serialVersionUID = 4391587748136056350L;

        public String lat;

        public String lng;

        public int hid;

        public String city;

        public String greenratio;

        public String rightYear;

        public String address;

        public String fixStatus;

        public String saletext;

        public String plotratio;

        public int price;

        public String manager;

        public String park;

        public String unit;

        public String channel;

        public String livedate;

        public String district;

        public String bulidType;

        public String name;

        public String developers;

        public String userCount;

        public String opentime;

        public String phone;

        public List<HousePicture> pic_header;

		public List<HousePicture> main_hx;

        public List<KDTFNewsBasic> news;
    }

    /**
     * 二手房 详情
     */
    public static class SecondDetailInfo implements Serializable {

        private static final long serialVersionUID = -7514529372093388836L;

        public int hid;
        public String name;
        public String address;       //楼盘地址
        public String contact;       //联系人
        public String phone;         //联系手机
        public String whatFloor;     //所在楼层
        public String publishTime;
        public String channel;       //渠道
        public String lat;
        public String lng;
        public String room;
        public String facility;      //配套设施
        public String buildingArea;  //面积
        /**
         * totalPrice and buildingArea are strings here, unlike the int price of KDTFDetailInfo.
         */
        public String totalPrice;
        public String buildTime;
        public String towards;
        public String fixStatus;     //装修
        public String right;          //权证
        public String describe;      //二手房描述
        public String hotTitle;      //头条信息
        public List<HousePicture> pic_header;
    }

    /**
     * KDTF 某一种类型的图片集合
     */
    public static class KDTFTypePhoto implements Serializable {

        private static final long serialVersionUID = 4985888000966463474L;

        /**
         * type_name labels the group that the images list belongs to.
         */
        public String type_name;

        public List<HousePicture> images;

    }

    public static class KDTFNewsBasic implements Serializable {

        private static final long serialVersionUID = -994394131318943023L;


        public int newsid;
        public String title;
        public String addtime;


    }

    /**
     * Adds content to the inherited newsid, title and addtime, so a detail can go wherever a
     * KDTFNewsBasic is expected.
     */
    public static class KDTFNewsDetail extends KDTFNewsBasic {
        private static final long serialVersionUID = -7036724157128496323L;

        public String content;
    }

    /**
     * 多张图片的数据
     */
    public static class PicSet implements Serializable {

        private static final long serialVersionUID = -6005881483219767169L;

        /**
         * 初始图片id
         */
        public int initPicId = -1;

        /**
         * 图片数组信息
         */
        public List<HousePicture> picList;

        /**
         * The only constructor sets both fields, so the -1 default of initPicId is replaced on
         * every construction; picList keeps the caller's list reference.
         */
        public PicSet(int initPicId, List<HousePicture> picList) {
            this.initPicId = initPicId;
            this.picList = picList;
        }
    }

    /**
     * Wraps a single string payload in data.
     */
    public static class EncryptData implements Serializable {
        private static final long serialVersionUID = 2983878382218132839L;
        public String data;
    }

    public static class PicModel extends PlainModel {

        public String pic;
        public String status;
    }

    public static class NewhouseSubscribe {
        public String pid;
        public String name;
        public String num;
        public String price;
        public String unit;
        public String fee;
        public String fee_unit;
        public String pic;
    }

    /**
     * Adds detail fields to the subscription summary; main_hx uses the same HousePicture type as
     * the other picture lists.
     */
    public static class NewhouseSubscribeDetail extends NewhouseSubscribe {
        public String city;
        public String status;
        public String address;
        public String tel400;
        public String deadline;
        public String sellPoint;
        public String rule;
		public List<HousePicture> main_hx;
    }

    /**
     * district holds the areas of one city as CityArea entries; CityCollection wraps a list of
     * these cities.
     */
    public static class City {
        public String city_id;
        public String city_name;
        public List<CityArea> district;
    }

    public static class CityArea {
        public String district_id;
        public String district_name;
    }

    public static class CityCollection {
        public List<City> city;
    }

    /**
     * A single city and district pair; its names are cityName and districtName, while City and
     * CityArea use city_name and district_name, so copying between them must map each field
     * explicitly.
     */
    public static class CityWithArea {
        public String city_id;
        public String cityName;
        public String district_id;
        public String districtName;
    }
}
