/*
 * Shared string keys and integer codes: the preferences file name and preference keys read by
 * AgentApplication, extra keys for passing data between screens, and type codes. The same numbers
 * 1 and 2 recur in several groups, so a code means something only together with the key it travels
 * under.
 */
package com.evranex.agent;

public interface AgentConstants {

    public static final String USER_CHANGED_ACTION = "com.evranex.agent.userInfoChanged";
    /**
     * Name of the preferences file handed to SharedPreferencesUtil in AgentApplication.onCreate.
     */
    public static final String SAHRE_PREFS = "uData";
    // 最后登陆的手机号码
    public static final String LASTED_LOGIN_PHONE = "lastedLoginPhone";
    // 初始化定位信息
    public static final String INIT_LOCATION_POI = "initLocationPOI";
    // 是否显示引导页
    public static final String SHOW_WELCOME = "showWelcome";
    // 当前定位信息
    public static final String CURRENT_LOCATION = "curLocation";
    // 临时存储 推广楼盘/二手房 模块 位置信息变量
    // 记录是当前打开的是哪个模块
    public static final String INIT_MAIN_MODULE = "initMainModule";
    // 临时存储 推广楼盘/二手房 模块位置信息变量结束
    // 首页版本号信息字段
    public static final String UPGRADE_APP_INFO = "upgradeAppInfo";
    // DB操作
    public static final String HM_DB_NAME = "agent.db";
    // 获取验证码的类型
    // 注册 type=3
    public static final int TYPE_AUTHCODE_REGISTER = 3;
    // 忘记密码 type=4
    public static final int TYPE_FORGET_PWD = 4;
    // jpushid
    public static final String JPUSH_REGISTRATION_ID = "JPUSH_REGISTRATION_ID";
    // 头像缓存目录名称
    public static final String HEAD_CACHE_DIR = "AgentImgCache";
    // 是否要缓存用户信息
    public static final String HAS_CACHED_USER = "cachedUser";

    // ---------UI传递信息-------
    /**
     * 从二手房推动详情的数据类型
     */
    public static final String DATA_TYPE = "dataType";
    /**
     * Values carried under the DATA_TYPE key.
     */
    public static final int DATA_TYPE_FAVORITE = 1;
    public static final int DATA_TYPE_HISTORY = 2;
    /**
     * 新房楼盘类型
     */
    public static final int TYPE_NEW_HOUSE = 1; //*新房
    /**
     * Same numbers as DATA_TYPE_FAVORITE and DATA_TYPE_HISTORY, so the two sets can't be told
     * apart without their key.
     */
    public static final int TYPE_SEC_HOUSE = 2;//* 二手房
    /**
     * 团购详情id
     */
    public static final String HOUSE_ID = "houseId";
    /**
     * 团购图片url
     */
    public static final String HOUSE_THUMB_PIC = "houseThumbPic";
    /**
     * 户型信息id
     */
    public static final String HUXIN_ID = "huxinId";
    /**
     * 楼盘地图坐标lat,lng
     */
    public static final String HOUSE_LAT = "houseLat";
    public static final String HOUSE_LNG = "houseLng";
    public static final String NEWS_ID = "newsId";
    /**
     * 0xCA is 202 in decimal.
     */
    public static final int RQ_CHOOSECITY = 0xCA;
    /**
     * 业务类型
     */
    public static final int TYPE_GROUPON = 1;
    /**
     * Business type codes; again 1 and 2, distinct from the house and data type codes only by
     * context.
     */
    public static final int TYPE_LOAN = 2;
}
