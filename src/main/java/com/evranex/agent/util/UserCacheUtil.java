/*
 * Persists a single UserBaseInfo with Java serialization in a file under the app's files
 * directory. Loading is gated by a cachedUser preference flag, and saving deletes the old file
 * before writing the new one.
 */
package com.evranex.agent.util;

import com.evranex.agent.AgentApplication;
import com.evranex.agent.model.UserBaseInfo;
import com.evranex.core.constant.CorePreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class UserCacheUtil {
	
	
	/**
	 * This path is resolved when the class loads, so AgentApplication.getInstance() must already
	 * return the application by then.
	 */
	private static File cachedUserFile = new File(AgentApplication.getInstance().getFilesDir()+"/userCache");
	
	public static UserBaseInfo loadCachedUser(){
		if(AgentApplication.getInstance().getSharePreferenceUtil().getBoolean("cachedUser", false)){
			
			FileInputStream in = null;
			UserBaseInfo u = null;
			try {
				in = new FileInputStream(cachedUserFile);
				ObjectInputStream objectIn = new ObjectInputStream(in);
				u = (UserBaseInfo)objectIn.readObject();
			} catch(Exception e){
				CorePreferences.ERROR("load user cache file error!!!", e);
			}finally {
				if(in!=null){
					try { in.close(); } catch (IOException e) {
						//do nothing
					}
				}
			}
			return u;
		}else {
			return null;
		}
	}
	public static void saveCachedUser(UserBaseInfo user) throws IOException{
		// Open or write errors reach the caller as IOException, and the cachedUser flag is not
		// changed here.
		clearCachedUser();
		FileOutputStream fout = new FileOutputStream(cachedUserFile);
        ObjectOutputStream o = new ObjectOutputStream(fout);
        o.writeObject(user);
        fout.close();
	}
	public static void clearCachedUser(){
		cachedUserFile.delete();
	}
}
