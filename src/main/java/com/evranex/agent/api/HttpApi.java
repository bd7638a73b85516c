/*
 * Builds the parameter sets for the agent app's server calls and hands them to the inherited GET
 * and POST helpers, returning each response body as a raw string. Endpoints under the /broker root
 * send the fixed AGENT_MD5 value as "sign". They then either go through the two-argument
 * getWithString or, for POSTs, have genrateEncryptParm pack the parameters into a single multipart
 * "t" part. Endpoints under the /Api root compute an MD5 sign over their parameter values plus
 * ENCRYPT_STR and call the helpers with needEncrypt false or with explicit multipart parts. Every
 * request builder starts with an addCommonParams overload, so client_key comes first and begins
 * every computed sign string. Two SharedPreferences-backed caches can sit in front of
 * getWithString: one is trusted only on the day it was stored, the other is kept until its entry
 * is removed.
 */
package com.evranex.agent.api;

import android.text.TextUtils;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.R;
import com.evranex.agent.javabean.SecondHouseAutoInfo;
import com.evranex.agent.model.ModelWrapper;
import com.evranex.core.constant.CorePreferences;
import com.evranex.core.http.HttpApiAdatper;
import com.evranex.core.http.exeception.HtppApiException;
import com.evranex.core.http.exeception.NetworkUnavailableException;
import com.evranex.core.util.DateTimeUtils;
import com.evranex.core.util.MD5Util;
import com.evranex.core.util.ToastUtil;
import com.evranex.core.util.store.SharedPreferencesUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class HttpApi extends HttpApiAdatper{

	/**
	 * The server root is read from the JVM system property "agent.server" once, when the class
	 * loads, and falls back to the built-in address when the property is unset. URL and AGENT_URL
	 * are derived from it at the same moment, so setting the property afterwards changes nothing.
	 */
	private static final String BASE_URL = System.getProperty("agent.server", "https://www.agent-portal.example/crmcode");
	/**
	 * Root of the endpoints in this class that sign with addSignParams and fetch with needEncrypt
	 * false, or post explicit multipart parts.
	 */
	private static final String URL = BASE_URL + "/Api";
	/**
	 * Root of the endpoints in this class that send AGENT_MD5 as a fixed sign instead of computing
	 * one.
	 */
	private static final String AGENT_URL = BASE_URL + "/broker";

	/**
	 * These path segments are appended to either root, and some are used under both: /Login and
	 * /Mixed appear with URL as well as AGENT_URL.
	 */
	private static final String MODULE_INDEX = "/Index";
	private static final String USERCENTER = "/Usercenter";
	private static final String NEWS = "/Dynamic";
	private static final String NEWHOUSE = "/Newhouse";
	private static final String INTENTION = "/Intention";
	private static final String LOGIN = "/Login";
	private static final String MIXED = "/Mixed";
	private static final String SECOND_HOUSE = "/Secondhand";

	/**
	 * Sent verbatim as the "sign" value by every /broker request here; it is never passed through
	 * MD5Util.
	 */
	private static final String AGENT_MD5 = "YOUR_AGENT_SIGN_KEY";
	/**
	 * Sent as client_key. Because it is added first, it is also the first piece of every computed
	 * sign string.
	 */
	private static final String CLIENT_KEY = "android";

	/**
	 * Appended after all concatenated values in both addSignParams overloads before hashing. The
	 * server has to use the same suffix for a computed sign to match.
	 */
	private static final String ENCRYPT_STR = "YOUR_SIGN_SALT";
	/**
	 * A body cache key is this prefix plus the string genrateGetUrl returns for the url and
	 * parameter list.
	 */
	private static final String CHCHE_KEY = "cacheapi_";
	/**
	 * Placed after CHCHE_KEY in getWithCache's date key, so the date entry and the body entry for
	 * the same request never collide.
	 */
	private static final String CHCHE_LAST_UPATE = "last_update_date_";

	/**
	 * The store that both caches read and write, shared by every request made through this
	 * instance.
	 */
	protected SharedPreferencesUtil mPrefs;
	/**
	 * Supplies getAppKey for the app_key parameters and serves as the context for the toast shown
	 * when signing fails.
	 */
	protected AgentApplication mApplication;

	/**
	 * The application goes to the adapter's constructor and is also kept here for app keys and
	 * toasts.
	 */
	public HttpApi(AgentApplication app, SharedPreferencesUtil prefs) {
		super(app);
		this.mApplication = app;
		this.mPrefs = prefs;
	}

    /**
     * Adds the whole encrypted parameter string as one multipart part named "t", encoded with the
     * adapter's CHARENCODE. When genrateEncryptParm yields null or empty, no part is added, and
     * the POST carries only the file parts added after this call.
     */
    protected void addParmPart(MultipartEntity multiEntity, String encrptParm) throws UnsupportedEncodingException {
        if(!TextUtils.isEmpty(encrptParm)){
            multiEntity.addPart("t", new StringBody(encrptParm, Charset.forName(CHARENCODE)));
        }
    }

    /**
     * Each list-based builder calls this first, so client_key is always the first value in a
     * signed concatenation; URL-encoding leaves "android" unchanged. It also calls setEncode with
     * UTF-8 each time a request is built.
     */
    protected void addCommonParams(List<NameValuePair> paramList){
        setEncode("UTF-8");
        paramList.add(new BasicNameValuePair("client_key", URLEncoder.encode(CLIENT_KEY)));
    }

    /**
     * Day-cached GET that passes needEncrypt true to the full overload below.
     */
    protected String getWithCache(String url,List<NameValuePair> paramList) throws HtppApiException, NetworkUnavailableException {
        return  getWithCache(url,paramList,true);
    }

	// Cached responses are only reused on the day they were stored
	protected String getWithCache(String url,List<NameValuePair> paramList,boolean needEncrypt) throws HtppApiException, NetworkUnavailableException {
		// The body key and the date key are built from the same genrateGetUrl string, so the two
		// entries always belong to one url and parameter list.
		String cacheKey = CHCHE_KEY + genrateGetUrl(url, paramList);
		String lastDateKey = CHCHE_KEY + CHCHE_LAST_UPATE
				+ genrateGetUrl(url, paramList);
		// The cached body is discarded unless the stored date string equals today's yyyy-MM-dd
		// text. Example: a body saved under the previous day's string fails the comparison, json
		// is cleared, and a fresh fetch follows. A request whose date key was never written
		// compares "" with today and also refetches.
		String json = mPrefs.getString(cacheKey, "");
		Date date = new Date();
		String curDate = DateTimeUtils
				.covertDate2Str(date, "yyyy-MM-dd");
		if (!mPrefs.getString(lastDateKey, "").equals(curDate))
			json = "";

		// The network is used only on a miss or a stale entry. Network and API exceptions from
		// getWithString propagate to the caller before either stored entry is written.
		if (TextUtils.isEmpty(json)) {
			json = getWithString(url, paramList, needEncrypt);
			// Whatever getWithString returned overwrites the old body, including an empty result.
			mPrefs.putString(cacheKey, json);
			// The date is stamped only for a non-empty body. An empty response therefore keeps the
			// entry stale, and the next call fetches again instead of serving an empty cache for
			// the rest of the day.
			if (!TextUtils.isEmpty(json))
				mPrefs.putString(lastDateKey, curDate);
		}

		return json;

	}

    /**
     * Persistently cached GET that passes needEncrypt true to the full overload below.
     */
    protected String getWithPersistCache(String url,List<NameValuePair> paramList) throws HtppApiException, NetworkUnavailableException {
        return  getWithPersistCache(url,paramList,true);
    }

    /**
     * Unlike getWithCache, there is no date key. A non-empty body, once stored, is returned on
     * every later call with the same key until that preference entry is removed, so later server
     * changes do not reach callers through this path. An empty body is stored but still counts as
     * a miss, so the next call fetches again.
     */
    protected String getWithPersistCache(String url,List<NameValuePair> paramList,boolean needEncrypt) throws HtppApiException, NetworkUnavailableException {
        String cacheKey = CHCHE_KEY + genrateGetUrl(url, paramList);
        String json = mPrefs.getString(cacheKey, "");
        if (TextUtils.isEmpty(json)) {
            json = getWithString(url, paramList, needEncrypt);
            mPrefs.putString(cacheKey, json);

        }
        return json;

    }


    /**
     * Computes the request signature as the MD5 of every parameter value concatenated in list
     * order, with no separators, followed by ENCRYPT_STR. Names are not included, so only order
     * and values matter, and values added to the list after this call are not covered. Example:
     * [client_key=android, hid=42] hashes "android42" followed by ENCRYPT_STR. A null or empty
     * list returns without adding a sign.
     */
    protected void addSignParams(List<NameValuePair> paramList) {
        if (paramList == null || paramList.size()==0)
            return;

        StringBuilder strBuilder = new StringBuilder();
        for (NameValuePair nvp : paramList) {
            String value = nvp.getValue();
            strBuilder.append(value);
        }
        strBuilder.append(ENCRYPT_STR);
        String sign = null;
        try {
            // If MD5 is unavailable, a short toast is shown and the list is left without "sign";
            // the caller still goes on to send the request.
            sign = MD5Util.getMD5(strBuilder.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil.showShort(mApplication, R.string.invaild_parms);
            return;
        }
        paramList.add(new BasicNameValuePair("sign", sign));
    }

    /**
     * Array form used by the multipart posts: values are concatenated in array order, ENCRYPT_STR
     * is appended, and the hash is added as a "sign" part. The array is independent of the parts
     * actually sent, so each caller must list exactly the values the server checks, in the
     * server's order. It does nothing when the array is null or empty or the entity is null.
     */
    protected void addSignParams(String[] parms,MultipartEntity multipartentity) throws UnsupportedEncodingException {
        if (parms == null || parms.length==0 || multipartentity==null)
            return;

        StringBuilder strBuilder = new StringBuilder();
        for (String nvp : parms) {
            strBuilder.append(nvp);
        }
        strBuilder.append(ENCRYPT_STR);
        String sign = null;
        try {
            sign = MD5Util.getMD5(strBuilder.toString());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil.showShort(mApplication, R.string.invaild_parms);
            return;
        }
        // Unlike the other text parts, this one is built with the one-argument StringBody, without
        // CHARENCODE.
        multipartentity.addPart("sign",new StringBody(sign));
    }

    /**
     * Paged news list for a user under /broker, using the fixed sign and the two-argument
     * getWithString, whose encryption choice is left to the adapter.
     */
    public String getNewsList(int uid,int page) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+NEWS+"/getNewsList";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",String.valueOf(uid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("page",String.valueOf(page)));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithString(url, paramList);
    }

    /**
     * Single news item selected by nid, with the same parameter layout as getNewsList except that
     * nid replaces page.
     */
    public String getNewsDetail(int uid,int nid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+NEWS+"/newsDetail";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",String.valueOf(uid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("nid",String.valueOf(nid)));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return  getWithString(url,paramList);
    }

    /**
     * Paged new-house list, with the same parameter layout as getNewsList.
     */
    public String getNewhouseList(int uid,int page) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+NEWHOUSE+"/houseList";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",String.valueOf(uid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("page",String.valueOf(page)));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithString(url,paramList);
    }

    /**
     * New-house detail by pid. Parameter order differs from houseList, but nothing is hashed here
     * because the sign is the fixed value.
     */
    public String getNewhouseDetail(int uid,int pid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+NEWHOUSE+"/houseDetail";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",String.valueOf(uid)));
        paramList.add(new BasicNameValuePair("pid",String.valueOf(pid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithString(url,paramList);
    }

    /**
     * A second new-house detail endpoint, keyed by hid under getHouseDetail, with the same
     * fixed-sign layout.
     */
    public String getKDTFNewHouseDetail(int uid,int hid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+NEWHOUSE+"/getHouseDetail";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",String.valueOf(uid)));
        paramList.add(new BasicNameValuePair("hid",String.valueOf(hid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithString(url,paramList);
    }

    /**
     * /Api photo lookup whose sign covers client_key and hid only. For hid 42 the hashed string is
     * "android42" followed by ENCRYPT_STR. It is fetched with needEncrypt false.
     */
    public String getKDTFHousePhoto(int hid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+MODULE_INDEX+"/getHousePhoto";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("hid",String.valueOf(hid)));
        addSignParams(paramList);
        return getWithString(url,paramList,false);
    }

    /**
     * Same sign layout and fetch mode as getKDTFHousePhoto, against getNewsInfo.
     */
    public String getKDTFHouseNews(int hid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+MODULE_INDEX+"/getNewsInfo";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("hid",String.valueOf(hid)));
        addSignParams(paramList);
        return getWithString(url,paramList,false);
    }

    /**
     * /Api Mixed endpoint with the same client_key-plus-hid sign and needEncrypt false.
     */
    public String getKLiner(int  hid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+MIXED+"/getKLiner";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("hid",String.valueOf(hid)));
        addSignParams(paramList);
        return getWithString(url,paramList,false);
    }

    /**
     * Second-hand house detail with the same client_key-plus-hid sign and needEncrypt false.
     */
    public String getSecondDetail(int hid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+SECOND_HOUSE+"/getSecondDetail";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("hid",String.valueOf(hid)));
        addSignParams(paramList);
        return getWithString(url, paramList, false);
    }

    /**
     * Place list fetched through the persistent cache. Its only parameters are client_key and the
     * fixed sign, so every call shares one entry, and after the first non-empty response this
     * endpoint is not contacted again.
     */
    public String getAllCityArea() throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/getPlace";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithPersistCache(url, paramList);
    }

    /**
     * Feedback POST whose fields are encrypted into the single "t" part. Phone is sent only when
     * non-empty, and type is always "2". An UnsupportedEncodingException is logged through
     * CorePreferences.ERROR and the method returns null, so callers must handle null as well as
     * the declared exceptions.
     */
    public String userFeedback(String content,String email,String phone) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+MIXED+"/feedback";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            addCommonParams(paramList);
            paramList.add(new BasicNameValuePair("email",email));
            paramList.add(new BasicNameValuePair("content", content));
            if(!TextUtils.isEmpty(phone))
                paramList.add(new BasicNameValuePair("phone", phone));
            paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
            paramList.add(new BasicNameValuePair("type", String.valueOf(2)));
            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity, encryptParm);
            return postWithString(url, multiEntity);

        } catch (UnsupportedEncodingException e) {
            CorePreferences.ERROR(e.getMessage(), e);
        }

        return null;
    }

    /**
     * Sends the local version name with the fixed sign; the server's reply is returned unparsed.
     */
    public String checkVersion(String versionName) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+MIXED+"/versioncheck";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("local_version", versionName));
        paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
        return getWithString(url, paramList);
    }

    /**
     * Requests a verification code. The sign covers client_key, phone, type and, when non-empty,
     * gid. platform=2 is appended after addSignParams, so it is sent but not covered. Example:
     * phone "5551234", type 1, no gid hashes "android55512341" followed by ENCRYPT_STR.
     */
    public String getAuthCode(String phoneNumber,int type,String gid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+LOGIN+"/getVerifyCode";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("phone", phoneNumber));
        paramList.add(new BasicNameValuePair("type", String.valueOf(type)));
        if(!TextUtils.isEmpty(gid))
            paramList.add(new BasicNameValuePair("gid",gid));
        addSignParams(paramList);
        paramList.add(new BasicNameValuePair("platform", String.valueOf(2)));
        return getWithString(url, paramList,false);
    }

    /**
     * Registration POST built from the wrapper's fields, all encrypted into the "t" part along
     * with the fixed sign.
     */
    public String userRegister(ModelWrapper.RegisterForUser registerForUser) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/memberRegist";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            // The password is hashed before any parameter is added. If MD5 is unavailable, the
            // NoSuchAlgorithmException is caught and the method returns null without sending
            // anything.
            String pwd = MD5Util.getMD5(registerForUser.password);
            addCommonParams(paramList);
            paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
            paramList.add(new BasicNameValuePair("usr_phone", registerForUser.phone));
            paramList.add(new BasicNameValuePair("usr_psw", pwd));
            paramList.add(new BasicNameValuePair("auth_code",registerForUser.authCode));
            paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
            paramList.add(new BasicNameValuePair("name",registerForUser.name));
            paramList.add(new BasicNameValuePair("cid",registerForUser.cid));
            paramList.add(new BasicNameValuePair("did",registerForUser.did));
            paramList.add(new BasicNameValuePair("company",registerForUser.company));
            paramList.add(new BasicNameValuePair("workplace",registerForUser.workplace));
            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity, encryptParm);
            return postWithString(url,multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Profile lookup by numeric uid with the fixed sign.
     */
    public String getUserInfo(int uid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/getUserInfo";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",String.valueOf(uid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithString(url,paramList);
    }

    /**
     * Profile update POST. Text fields are encrypted into "t" first. Then each non-empty image
     * path is attached as a file part: headIcon as "icon", personIcon as "identity" and
     * businessIcon as "calling". The wrapper's gener field is sent under the name "gender". It
     * returns null if the encoding step throws.
     */
    public String updateUser(ModelWrapper.UpdateForUser updateForUser) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/updateUser";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            addCommonParams(paramList);
            paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
            paramList.add(new BasicNameValuePair("uid",String.valueOf(updateForUser.uid)));
            paramList.add(new BasicNameValuePair("gender",String.valueOf(updateForUser.gener)));
            paramList.add(new BasicNameValuePair("name",updateForUser.nickName));
            paramList.add(new BasicNameValuePair("cid",updateForUser.cid));
            paramList.add(new BasicNameValuePair("did",updateForUser.did));
            paramList.add(new BasicNameValuePair("company",updateForUser.company));
            paramList.add(new BasicNameValuePair("workplace",updateForUser.workplace));
            paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity,encryptParm);
            if(!TextUtils.isEmpty(updateForUser.headIcon))
                multiEntity.addPart("icon",new FileBody(new File(updateForUser.headIcon)));
            if(!TextUtils.isEmpty(updateForUser.personIcon))
                multiEntity.addPart("identity",new FileBody(new File(updateForUser.personIcon)));
            if(!TextUtils.isEmpty(updateForUser.businessIcon))
                multiEntity.addPart("calling",new FileBody(new File(updateForUser.businessIcon)));
            return postWithString(url, multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Password reset POST. The new password is MD5-hashed before being added as "newPassword", and
     * a hashing or encoding failure returns null without sending.
     */
    public String userForgetPwd(String phoneNumber,String newPassword,String authCode) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/newPassword";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            String pwd = MD5Util.getMD5(newPassword);
            addCommonParams(paramList);
            paramList.add(new BasicNameValuePair("phone",phoneNumber));
            paramList.add(new BasicNameValuePair("auth_code",authCode));
            paramList.add(new BasicNameValuePair("newPassword",pwd));
            paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity,encryptParm);
            return postWithString(url,multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Login POST with the phone and MD5-hashed password encrypted into "t".
     */
    public String userLogin(String phoneNumber,String password) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/memberLogin";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            addCommonParams(paramList);
            paramList.add(new BasicNameValuePair("app_key", mApplication.getAppKey()));
            // Hashing happens after client_key and app_key are already in the list, but a failure
            // still returns null before anything is sent.
            String pwd = MD5Util.getMD5(password);
            paramList.add(new BasicNameValuePair("usr_phone", phoneNumber));
            paramList.add(new BasicNameValuePair("usr_psw", pwd));
            paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity, encryptParm);
            return postWithString(url,multiEntity);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Adds a customer without a project id. The fields are encrypted into "t", and the method
     * returns null if encoding fails.
     */
    public String getAddCustomer(int uid,String name,String phone,int sex,String city,String house) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+INTENTION+"/addCustomer";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            addCommonParams(paramList);

            final String appKey = mApplication.getAppKey();

            paramList.add(new BasicNameValuePair("uid", String.valueOf(uid)));
            paramList.add(new BasicNameValuePair("app_key",appKey));
            paramList.add(new BasicNameValuePair("name", name));
            paramList.add(new BasicNameValuePair("phone", phone));
            paramList.add(new BasicNameValuePair("sex", String.valueOf(sex)));
            paramList.add(new BasicNameValuePair("city", city));
            paramList.add(new BasicNameValuePair("house", house));
            paramList.add(new BasicNameValuePair("sign",AGENT_MD5));

            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity,encryptParm);
            return postWithString(url, multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same endpoint as the overload above, with pid inserted between app_key and name. Everything
     * else, including the null return on encoding failure, is identical.
     */
    public String getAddCustomer(int uid,String pid,String name,String phone,int sex,String city,String house) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+INTENTION+"/addCustomer";
        MultipartEntity multiEntity = new MultipartEntity();
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        try {
            addCommonParams(paramList);

            final String appKey = mApplication.getAppKey();

            paramList.add(new BasicNameValuePair("uid", String.valueOf(uid)));
            paramList.add(new BasicNameValuePair("app_key",appKey));
            paramList.add(new BasicNameValuePair("pid",pid));
            paramList.add(new BasicNameValuePair("name", name));
            paramList.add(new BasicNameValuePair("phone", phone));
            paramList.add(new BasicNameValuePair("sex", String.valueOf(sex)));
            paramList.add(new BasicNameValuePair("city", city));
            paramList.add(new BasicNameValuePair("house", house));
            paramList.add(new BasicNameValuePair("sign",AGENT_MD5));

            String encryptParm = genrateEncryptParm(paramList);
            addParmPart(multiEntity,encryptParm);
            return postWithString(url, multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Paged customer list, with uid taken as a string and the fixed sign.
     */
    public String getCustomerList(String uid,int page) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+INTENTION+"/customerList";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid", uid));
        paramList.add(new BasicNameValuePair("page", String.valueOf(page)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
        return getWithString(url, paramList);
    }

    /**
     * Customer detail. The id argument is sent under the name "pid".
     */
    public String getCustomerDetails(String uid,int id) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+INTENTION+"/customerDetails";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid", uid));
        paramList.add(new BasicNameValuePair("pid", String.valueOf(id)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
        return getWithString(url, paramList);
    }

    /**
     * Location list kept in the persistent cache, so each parameter set is downloaded until a
     * non-empty body is stored and is then served from prefs.
     */
    public String getLocation(int type) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+LOGIN+"/getAllLocation";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        // The sign is computed before type is added, so it covers only client_key and is the same
        // for every type. The type value is still sent and is part of the list used for the cache
        // key.
        addSignParams(paramList);
        paramList.add(new BasicNameValuePair("type",String.valueOf(type)));
        return getWithPersistCache(url, paramList,false);
    }


    /**
     * Configuration fetch whose sign covers client_key, uid and app_key, in that order.
     */
    public String getConfig(String uid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+SECOND_HOUSE+"/getConfig";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid", uid));
        paramList.add(new BasicNameValuePair("app_key", mApplication.getAppKey()));
        addSignParams(paramList);
        return getWithString(url, paramList,false);
    }
    /**
     * Multipart counterpart of addCommonParams: client_key becomes a plain part in CHARENCODE
     * rather than a URL-encoded value. The two multipart-signed posts below call it first.
     */
    private void addCommonParams(MultipartEntity multipartentity) throws UnsupportedEncodingException {
        setEncode("UTF-8");
        multipartentity.addPart("client_key", new StringBody(CLIENT_KEY, Charset.forName(CHARENCODE)));
    }

    /**
     * Publishes a second-hand listing as explicit multipart parts rather than an encrypted "t"
     * part. It returns null if the encoding step throws.
     */
    public String getSecondHouseAuth(SecondHouseAutoInfo secondHouseAutoInfo,File[] bitmaps) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+SECOND_HOUSE+"/issueSecondHouse";
        MultipartEntity multiEntity = new MultipartEntity();
        try {
            addCommonParams(multiEntity);
            final String appKey = mApplication.getAppKey();

            // Twelve values are signed in this order: client_key, uid, pid, cid, did, living_room,
            // decorate, support_facility, property_right_type, property, orientation, app key.
            // This order differs from the order the parts are sent in. Price, area, hall, toilet,
            // the floors, community, build year, title, description and the link fields are sent
            // but are not part of the sign.
            String[] parm = { CLIENT_KEY, secondHouseAutoInfo.getUid(), secondHouseAutoInfo.getPid(),
                    secondHouseAutoInfo.getCid(), secondHouseAutoInfo.getDid(),
                    String.valueOf(secondHouseAutoInfo.getLiving_room()),
                    secondHouseAutoInfo.getDecorate(), secondHouseAutoInfo.getSupport_facility(),
                    secondHouseAutoInfo.getProperty_right_type(), secondHouseAutoInfo.getProperty(),
                    secondHouseAutoInfo.getOrientation(), appKey};
            addSignParams(parm, multiEntity);

            multiEntity.addPart("uid", new StringBody(secondHouseAutoInfo.getUid(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("pid",new StringBody(secondHouseAutoInfo.getPid(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("cid",new StringBody(secondHouseAutoInfo.getCid(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("did",new StringBody(secondHouseAutoInfo.getDid(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("property",new StringBody(secondHouseAutoInfo.getProperty(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("community",new StringBody(secondHouseAutoInfo.getCommunity(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("price",new StringBody(secondHouseAutoInfo.getPrice(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("area",new StringBody(secondHouseAutoInfo.getArea(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("living_room",new StringBody(String.valueOf(secondHouseAutoInfo.getLiving_room()), Charset.forName(CHARENCODE)));
            multiEntity.addPart("hall",new StringBody(String.valueOf(secondHouseAutoInfo.getHall()), Charset.forName(CHARENCODE)));
            multiEntity.addPart("toilet",new StringBody(String.valueOf(secondHouseAutoInfo.getToilet()), Charset.forName(CHARENCODE)));
            multiEntity.addPart("living_floor",new StringBody(String.valueOf(secondHouseAutoInfo.getLiving_floor()), Charset.forName(CHARENCODE)));
            multiEntity.addPart("total_floor",new StringBody(String.valueOf(secondHouseAutoInfo.getTotal_floor()), Charset.forName(CHARENCODE)));
            multiEntity.addPart("decorate",new StringBody(secondHouseAutoInfo.getDecorate(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("support_facility",new StringBody(secondHouseAutoInfo.getSupport_facility(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("orientation",new StringBody(secondHouseAutoInfo.getOrientation(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("link_address", new StringBody(secondHouseAutoInfo.getLink_address(), Charset.forName(CHARENCODE)));

            multiEntity.addPart("house_build_year", new StringBody(secondHouseAutoInfo.getHouse_build_year(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("property_right_type",new StringBody(secondHouseAutoInfo.getProperty_right_type(), Charset.forName(CHARENCODE)));

            multiEntity.addPart("house_title", new StringBody(secondHouseAutoInfo.getHouse_title(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("house_des",new StringBody(secondHouseAutoInfo.getHouse_des(), Charset.forName(CHARENCODE)));

            multiEntity.addPart("link_name", new StringBody(secondHouseAutoInfo.getLink_name(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("link_phone", new StringBody(secondHouseAutoInfo.getLink_phone(), Charset.forName(CHARENCODE)));
            multiEntity.addPart("app_key",new StringBody(mApplication.getAppKey(), Charset.forName(CHARENCODE)));
            // Each file goes out under the repeated part name "pic[]"; an empty array adds no
            // pictures.
            for(File file:bitmaps){
                multiEntity.addPart("pic[]", new FileBody(file));
            }

            return postWithString(url, multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Account status lookup with the fixed sign.
     */
    public String getStatus(String uid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+LOGIN+"/getUserStatus";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",uid));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign",AGENT_MD5));
        return getWithString(url,paramList);
    }

    /**
     * Paged list of the user's own listings. The sign covers client_key, uid, page and app_key in
     * that order. For uid "7" and page 2, it hashes "android72" followed by the app key and
     * ENCRYPT_STR.
     */
    public String getMyPublishList(int page,String uid) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+SECOND_HOUSE+"/getMyPublishList";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid",uid));
        paramList.add(new BasicNameValuePair("page",String.valueOf(page)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        addSignParams(paramList);
        return getWithString(url, paramList,false);
    }

    /**
     * Deletes listings through explicit multipart parts and returns null on encoding failure.
     */
    public String getDeleteSecondHouse(int uid,String pids) throws HtppApiException, NetworkUnavailableException {
        final String url = URL+SECOND_HOUSE+"/deleteSecondHouse";
        MultipartEntity multiEntity = new MultipartEntity();

        try {
            addCommonParams(multiEntity);
            final String appKey = mApplication.getAppKey();
            // The sign covers client_key, uid, pids and the app key. pids is passed through as one
            // string. For uid 7 and pids "3,4", the hashed string is "android73,4" followed by the
            // app key and ENCRYPT_STR.
            String[] parm = {CLIENT_KEY, String.valueOf(uid), pids, appKey};
            addSignParams(parm, multiEntity);

            multiEntity.addPart("uid", new StringBody(String.valueOf(uid), Charset.forName(CHARENCODE)));
            multiEntity.addPart("pids", new StringBody(pids, Charset.forName(CHARENCODE)));
            multiEntity.addPart("app_key",new StringBody(mApplication.getAppKey(), Charset.forName(CHARENCODE)));

            return postWithString(url,multiEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;

    }
    /**
     * Paged commission list with the fixed sign.
     */
    public String getMyCommission(String uid,int page) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+USERCENTER+"/myCommission";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid", uid));
        paramList.add(new BasicNameValuePair("page", String.valueOf(page)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
        return getWithString(url, paramList);
    }

    /**
     * One commission record selected by bid, with the same fixed-sign layout.
     */
    public String getCommissionDetail(String uid,int bid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+USERCENTER+"/commissionDetail";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid", uid));
        paramList.add(new BasicNameValuePair("bid", String.valueOf(bid)));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
        return getWithString(url, paramList);
    }

    /**
     * Commission total for a user, with no paging parameter.
     */
    public String getTotalCommission(String uid) throws HtppApiException, NetworkUnavailableException {
        final String url = AGENT_URL+USERCENTER+"/totalCommission";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        addCommonParams(paramList);
        paramList.add(new BasicNameValuePair("uid", uid));
        paramList.add(new BasicNameValuePair("app_key",mApplication.getAppKey()));
        paramList.add(new BasicNameValuePair("sign", AGENT_MD5));
        return getWithString(url, paramList);
    }
}
