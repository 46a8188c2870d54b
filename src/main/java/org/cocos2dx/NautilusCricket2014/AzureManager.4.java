package org.cocos2dx.NautilusCricket2014;

import android.content.Context;
import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.microsoft.windowsazure.mobileservices.ApiJsonOperationCallback;
import com.microsoft.windowsazure.mobileservices.MobileServiceClient;
import com.microsoft.windowsazure.mobileservices.http.ServiceFilterResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static bridge between the game and the mobile service client. Each request reports its outcome
 * through handleCallBack with a numeric code and the caller's callbackId. A failure sends the
 * network message and an empty payload, and a success sends a JSON string.
 */
public class AzureManager {

	    private static Context context;
	    public static com.facebook.CallbackManager callbackManager = null ;
		
	    private static final String logTag = AzureManager.class.getSimpleName();
	    public static MobileServiceClient mobileServiceClient = null;
	    private static JSONObject cachedJson = null;
	    public static String accountName;
	    /**
	     * Stays "na" until a user is set. Requests send it as-is.
	     */
	    private static String userId = "na";
	    /**
	     * Stays -1 until set, and is sent unchanged in requests.
	     */
	    private static int entityId = -1;
	    private static boolean loggedIn = false;
	    private static int loginType = -1;
	    
		private static String writablePath;

		public static String videoAdsConfigKey = "VIDEO_ADS_CONFIG";
		public static String defaultBlobName = "";
	    
	    public static void searchFriends(String friendUserName , final String callbackId){		
	    	JsonObject rootObject = new JsonObject();
	    	rootObject.addProperty("Id", userId);
	    	rootObject.addProperty("SearchQuery", friendUserName);
	    	
	    	showDebuglog(logTag, "[searchFriends] calling client api");
	    		
	    	mobileServiceClient.invokeApi("FetchFriendsByNameSearch", rootObject , new ApiJsonOperationCallback() {
	    	    @Override
	    	    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
	    	    	if(exception != null){
	    	    		handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    	    	}
	    	    	else{
	    	    		try {
	    	    			// A null result or a non-array result throws here and is reported as
	    	    			// 28. Codes: 27 for success, 28 for failure, 29 for an empty match.
	    	    			JsonArray jsonArray = result.getAsJsonArray();
	    	    			
	    	    			if(jsonArray.size() == 0){
	    	    				handleCallBack(29, "Could not find any person with that name!", "", callbackId);
	    	    			}
	    	    			else{	
	    	    				JSONArray friendsJsonArray = new JSONArray();
	    	    				
	    	    				for(int i = 0 ; i < jsonArray.size() ; i++){
	    	    					JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
	    	    					
	    	    					showDebuglog(logTag, "searchFriends jsonElement" + "" + jsonElement);
	    		    				JSONObject friendJsonObject = new JSONObject();
	    		    				// Every row must carry all five fields. One missing field
	    		    				// throws, and the whole search is reported as failure 28.
	    		    				friendJsonObject.put("id", jsonElement.get("id").getAsString());
	    		    				friendJsonObject.put("entityId", jsonElement.get("entityId").getAsInt());
	    		    				friendJsonObject.put("fullname", jsonElement.get("fullname").getAsString());
	    		    				friendJsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
	    		    				friendJsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());
	    		    				
	    		    				friendsJsonArray.put(friendJsonObject);
	    	    				}
	    	    				
	    	    				JSONObject jsonReturnObject = new JSONObject();
	    	    				jsonReturnObject.put("FriendSearchResult", friendsJsonArray);
	    	    				
	    	    				handleCallBack(27, "", jsonReturnObject.toString(), callbackId);
	    	    			}
						} catch (Exception e) {
							handleCallBack(28, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
	    	    	}
	    	    }
	    	});	 
	    }	
	    
	    /**
	     * friendsCount is passed to the server without range checks.
	     */
	    public static void fetchRandomFriends(int friendsCount , final String callbackId){		
	    	JsonObject rootObject = new JsonObject();
	    	rootObject.addProperty("Id", userId);
	    	rootObject.addProperty("FriendsCount", friendsCount);
	    	
	    	showDebuglog(logTag, "[fetchRandomFriends] calling client api");

	    	mobileServiceClient.invokeApi("FetchRandomFriends", rootObject , new ApiJsonOperationCallback() {
	    	    @Override
	    	    public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
	    	    	if(exception != null){
	    	    		handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    	    	}
	    	    	else{
	    	    		try {
	    	    			// Codes: 30 for success, 31 for failure, 32 when no players are
	    	    			// returned.
	    	    			JsonArray jsonArray = result.getAsJsonArray();
	    	    			
	    	    			if(jsonArray.size() == 0){
	    	    				handleCallBack(32, "No players available at this moment. Please try again later!", "", callbackId);
	    	    			}
	    	    			else{
	    	    				JSONArray friendsJsonArray = new JSONArray();
	    	    				
	    	    				for(int i = 0 ; i < jsonArray.size() ; i++){
	    	    					JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
	    		    					
		    		    			JSONObject friendJsonObject = new JSONObject();
		    		    			friendJsonObject.put("id", jsonElement.get("id").getAsString());
		    		    			friendJsonObject.put("entityId", jsonElement.get("entityId").getAsInt());
		    		    			friendJsonObject.put("fullname", jsonElement.get("fullname").getAsString());
		    		    			friendJsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
	    		    				friendJsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());
		    		    				
		    		    				friendsJsonArray.put(friendJsonObject);
	    	    				}
	    	    				
	    	    				JSONObject jsonReturnObject = new JSONObject();
	    	    				jsonReturnObject.put("RandomFriendSearchResult", friendsJsonArray);
	    	    				
	    	    				handleCallBack(30, "", jsonReturnObject.toString(), callbackId);
	    	    			}
						} catch (Exception e) {
							handleCallBack(31, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
	    	    	}
	    	    }
	    	});	 
	    }
	    
	    // Reports startingIndex + 1 on success and startingIndex + 2 on failure
	    public static void registerFriendRequests( final String friendsListjson , final int friendsUpdateType, final int startingIndex , final String callbackId){	
	    	try {
	    		JsonArray jsonArray = new Gson().fromJson(friendsListjson, JsonElement.class).getAsJsonObject().getAsJsonArray("FriendRequest");	    		
	    		JsonObject rootObject = new JsonObject();
	    		rootObject.addProperty("SenderId", userId);
	    		rootObject.addProperty("SenderEntityId", entityId);
	    		rootObject.addProperty("Status", friendsUpdateType);
	    		rootObject.add("SendeeData", jsonArray);
		    	
	    		showDebuglog(logTag, "registerFriendRequests rootObject: " + rootObject);
	    		showDebuglog(logTag, "[registerFriendRequests] calling client api");

	    		// A null result with no error throws inside the try and is reported as
	    		// startingIndex + 2.
	    		AzureManager.mobileServiceClient.invokeApi("RegisterUserRelations", rootObject, new ApiJsonOperationCallback() {	    	    	
	    			@Override
	    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
	    				if(error != null){
	    					handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    				}
	    				else{
	    					try { 
	    						JsonArray jsonArray = result.getAsJsonArray(); 
	    						showDebuglog(logTag, "[registerFriendRequests] jsonArray: " + jsonArray);
	    						JSONArray entityIDsJsonArray = new JSONArray();

	    						for(int i =0 ; i < jsonArray.size() ; i++){
	    							// This local entityId shadows the static field, which keeps
	    							// the caller's own value.
	    							int entityId = jsonArray.get(i).getAsJsonObject().get("entityId").getAsInt();
	    							JSONObject entityIDJson = new JSONObject().put("EntityId", entityId);
	    							entityIDsJsonArray.put(entityIDJson);
	    						}

	    						JSONObject jsonReturnObject = new JSONObject().put("RegisteredEntityIDs", entityIDsJsonArray);
	    						handleCallBack(startingIndex + 1, "", jsonReturnObject.toString(), callbackId);	    						

	    					}
	    					catch (Exception e){ 
	    						e.printStackTrace();
	    						handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    					} 
	    				}
	    			} 
	    		}); 
			} catch (Exception e) {	    		
    			e.printStackTrace();
				handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
			}
	    	
	    }
	    
	    public static void fetchUserFriends( final int userFriendsUpdateType, final String callbackId){
	    	showDebuglog(logTag, "[fetchUserFriends] called");
	    	try {
	    		JsonObject rootObject = new JsonObject();
    		
	    		rootObject.addProperty("Id", userId);
	    		rootObject.addProperty("UserRelationsUpdateType", userFriendsUpdateType); 
	    		rootObject.addProperty("EntityId", entityId);

	    		showDebuglog(logTag, "[fetchUserFriends] calling client api");
	    	// Any exception thrown while building or sending the request is reported as 46.
	    	AzureManager.mobileServiceClient.invokeApi("FetchUserFriends", rootObject, new ApiJsonOperationCallback() {  
	    		@Override 
	    		public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
	    			if(error != null){
	    				handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    			}
	    			else{
	    				try {
	    					JsonArray jsonArray = result.getAsJsonArray();
	    					// An empty list reports 47 and writes nothing, so any previously
	    					// written friends file is left as it was.
	    					if(jsonArray.size() == 0){
	    						handleCallBack(47, "", "", callbackId);
	    					}
	    					else{	
	    						showDebuglog(logTag, "[fetchUserFriends] jsonArray: " + jsonArray);

	    						JSONArray friendsJsonArray = new JSONArray();
	    						for(int i = 0 ; i < jsonArray.size() ; i++){
	    							JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();
	    							JSONObject friendJsonObject = new JSONObject();
	    							friendJsonObject.put("id", jsonElement.get("id").getAsString());
	    							friendJsonObject.put("entityId", jsonElement.get("entityId").getAsInt());
	    							friendJsonObject.put("fullname", jsonElement.get("fullname").getAsString());
	    							friendJsonObject.put("facebookDPID", jsonElement.get("facebookDPID").getAsString());
	    							friendJsonObject.put("googleDPID", jsonElement.get("googleDPID").getAsString());

	    							friendsJsonArray.put(friendJsonObject);	
	    						}
	    						// Type 1 goes to UserFriends.dat and type 0 to
	    						// PendingUserFriends.dat. Any other type writes no file but still
	    						// reports 45.
	    						if(userFriendsUpdateType == 1){
	    							writeToFile("UserFriends.dat", "", (JSONObject)new JSONObject().put("UserFriends", friendsJsonArray));
	    						}
	    						else if(userFriendsUpdateType == 0){
	    							writeToFile("PendingUserFriends.dat", "", (JSONObject)new JSONObject().put("PendingUserFriends", friendsJsonArray));
	    						}
	    						handleCallBack(45, "", "", callbackId);
	    					}
	    				} 
	    				catch (Exception e) {
	    	    			e.printStackTrace();
	    					handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    				}
	    			}
	    		}
	    	}); 
	    	}catch (Exception e) {
    			e.printStackTrace();
				handleCallBack(46, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
			}
	    }
	    
	    // Reports startingIndex + 1 on success and startingIndex + 2 on failure
	    public static void registerUserGifts( final String giftsListjson , final int giftType, final int giftStatus, final int giftValue,  final int startingIndex, final String callbackId){	
	    	JsonObject rootObject = new JsonObject();		
    		rootObject.addProperty("Senderid", userId);
    		rootObject.addProperty("SenderEntityid", entityId);
    		rootObject.addProperty("Gifttype", giftType);
    		rootObject.addProperty("Requesttype", giftStatus);
    		rootObject.addProperty("Giftvalue", giftValue);

    		// There is no try around this parse. A malformed giftsListjson, or one without a
    		// "SendeeData" array, throws out of this call before any request is sent, and no
    		// callback code is reported.
    		JsonArray jsonArray = new Gson().fromJson(giftsListjson, JsonElement.class).getAsJsonObject().getAsJsonArray("SendeeData");	    		
    		rootObject.add("SendeeData", jsonArray);

    		showDebuglog(logTag, "registerUserGifts rootObject: " + rootObject);

    		AzureManager.mobileServiceClient.invokeApi("RegisterGiftTransactions", rootObject, new ApiJsonOperationCallback() {  

    			@Override
    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
    				if(error != null){
    					handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    				}
    				else{
    					try { 
    						JsonArray jsonArray = result.getAsJsonArray(); 
    						showDebuglog(logTag, "[registerUserGifts] jsonArray: " + jsonArray);
    						JSONArray entityIDsJsonArray = new JSONArray();

    						for(int i =0 ; i < jsonArray.size() ; i++){
    							int entityId = jsonArray.get(i).getAsJsonObject().get("entityId").getAsInt();
    							JSONObject entityIDJson = new JSONObject().put("EntityId", entityId);
    							entityIDsJsonArray.put(entityIDJson);
    						}

    						JSONObject jsonReturnObject = new JSONObject().put("RegisteredUserGifts", entityIDsJsonArray);
    						handleCallBack(startingIndex + 1, "", jsonReturnObject.toString(), callbackId);	    						

    					}
    					catch (Exception e){ 
    						e.printStackTrace();
    						handleCallBack(startingIndex + 2, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    					} 
    				}
    			} 
    		}); 
	    }
	    
	    public static void fetchUserGifts(final String callbackId){		
	    	JsonObject rootObject = new JsonObject();
	    	rootObject.addProperty("Id", userId);				
	    	rootObject.addProperty("EntityId", entityId);				

	    	showDebuglog(logTag, "[fetchUserGifts] calling client api");

	    	mobileServiceClient.invokeApi("FetchUserGifts", rootObject , new ApiJsonOperationCallback() {
	    		@Override
	    		public void onCompleted(JsonElement result, Exception exception, ServiceFilterResponse response) {
	    			if(exception != null){
	    				handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    			}
					else if(result != null) {
						try {
							JsonArray jsonArray = result.getAsJsonArray();

							if(jsonArray.size() == 0){
								handleCallBack(56, "", "", callbackId);
							}
							else{	
								JSONArray giftsJsonArray = new JSONArray();

								for(int i = 0 ; i < jsonArray.size() ; i++){
									JsonObject jsonElement = jsonArray.get(i).getAsJsonObject();

									JSONObject giftJsonObject = new JSONObject();
									// Unlike the friend lookups, a missing field here does not
									// fail the fetch. It defaults to "-" for text and 0 for
									// numbers.
									giftJsonObject.put("Id", jsonElement.get("id") != null ? jsonElement.get("id").getAsString() : "-" );
									giftJsonObject.put("Senderid", jsonElement.get("senderid") != null ? jsonElement.get("senderid").getAsString() : "-");
									giftJsonObject.put("SenderEntityid", jsonElement.get("senderEntityid") != null ? jsonElement.get("senderEntityid").getAsInt() : 0);
									giftJsonObject.put("Gifttype", jsonElement.get("gifttype") != null ? jsonElement.get("gifttype").getAsInt() : 0);
									giftJsonObject.put("Requesttype", jsonElement.get("requesttype") != null ? jsonElement.get("requesttype").getAsInt() : 0);
									giftJsonObject.put("Giftvalue", jsonElement.get("giftvalue") != null ? jsonElement.get("giftvalue").getAsInt() : 0);
									giftJsonObject.put("Fullname",  jsonElement.get("fullname") != null ? jsonElement.get("fullname").getAsString() : "-");
									giftJsonObject.put("FacebookDPID", jsonElement.get("facebookDPID") != null ? jsonElement.get("facebookDPID").getAsString() : "-");
									giftJsonObject.put("GoogleDPID", jsonElement.get("googleDPID") != null ? jsonElement.get("googleDPID").getAsString() : "-");

									giftsJsonArray.put(giftJsonObject);
								}

								JSONObject jsonReturnObject = new JSONObject().put("UserGifts", giftsJsonArray);
								handleCallBack(54, "", jsonReturnObject.toString(), callbackId);	    						
							}
						} catch (Exception e) {
			    			e.printStackTrace();
							handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
						}
					}
					else {
						handleCallBack(55, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
					}
	    		}
	    	});	
	    }
	    
	    public static void acknowledgeUserGifts(final String giftIDsJsonArray, final String callbackId){	
	    	JsonObject rootObject = new JsonObject();		
    		rootObject.addProperty("SenderId", userId);
    		rootObject.addProperty("SenderEntityId", entityId);

    		// There is no try here. A malformed input, or one missing
    		// "GiftTransactionsSendeeData", throws to the caller and reports nothing.
    		JsonArray jsonArray = new Gson().fromJson(giftIDsJsonArray, JsonElement.class).getAsJsonObject().getAsJsonArray("GiftTransactionsSendeeData");	    		
    		rootObject.add("SendeeData", jsonArray);

    		showDebuglog(logTag, "acknowledgeUserGifts rootObject: " + rootObject);
    		showDebuglog(logTag, "[acknowledgeUserGifts] calling client api");

    		mobileServiceClient.invokeApi("AcknowledgeUserGifts", rootObject, new ApiJsonOperationCallback() {  
    			@Override
    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
    				if(error != null){
    					handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    				}
    				else{
    					try { 
    						JsonArray jsonArray = result.getAsJsonArray(); 
    						showDebuglog(logTag, "[acknowledgeUserGifts] jsonArray: " + jsonArray);
    						JSONArray giftIDsJsonArray = new JSONArray();

    						for(int i =0 ; i < jsonArray.size() ; i++){
    							String giftID  = jsonArray.get(i).getAsJsonObject().get("id").getAsString();
    							JSONObject giftIDJson = new JSONObject().put("Id", giftID);
    							giftIDsJsonArray.put(giftIDJson);
    						}

    						JSONObject jsonReturnObject = new JSONObject().put("AcknowledgedUserGifts", giftIDsJsonArray);
    						handleCallBack(57, "", jsonReturnObject.toString(), callbackId);	    						

    					}
    					catch (Exception e){ 
    						e.printStackTrace();
    						handleCallBack(58, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    					} 
    				}
    			} 
    		}); 
	    }
	    
	    public static void updateChallengeModeData(final String challengeModeUserDataJson, final String callbackId){	
	    	
	    	// userId still holds its default value, so there is no user to update
	    	if(userId == "na"){
	    		handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
	    		return;
	    	} 
	    	
	    	JsonObject rootObject = new JsonObject();		
    		rootObject.addProperty("SenderId", userId);
    		rootObject.addProperty("SenderEntityId", entityId);

    		// A malformed input, or one missing "ChallengeModeUserData", throws to the caller
    		// without a callback code.
    		JsonArray challengModeUserDataJsonArray = new Gson().fromJson(challengeModeUserDataJson, JsonElement.class).getAsJsonObject().getAsJsonArray("ChallengeModeUserData");	    		
    		rootObject.add("ChallengeModeUserData", challengModeUserDataJsonArray);

    		showDebuglog(logTag, "updateChallengeModeData rootObject: " + rootObject);
    		showDebuglog(logTag, "[updateChallengeModeData] calling client api");

    		mobileServiceClient.invokeApi("UpdateChallengeModeData", rootObject, new ApiJsonOperationCallback() {  
    			@Override
    			public void onCompleted(JsonElement result, Exception error, ServiceFilterResponse response) {
    				if(error != null){
    					handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    				}
    				else{
    					try {
    						// Success is reported whatever the server returned, as long as no
    						// error came back. Codes: 59 for success, 60 for failure.
    						handleCallBack(59, "", "", callbackId);	    						
    					}
    					catch (Exception e){ 
    						e.printStackTrace();
    						handleCallBack(60, "Unable to communicate with server, please check your network connection and try again.", "", callbackId);
    					} 
    				}
    			} 
    		}); 
	    }
	    
	    //File 
	    public static void zip(ArrayList<String> files, String zipFile) throws IOException {		
	        // The archive file is created or truncated before any input is read. A failure partway
	        // through leaves a partial archive, which the finally block still closes.
	        ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
	        BufferedInputStream is = null;  
	        byte data[] = new byte[4096];
	        FileInputStream fi;
	        try {
	            for (int i = 0; i < files.size(); i++) {
	          
	            	File myfile = new File(files.get(i));
	            	// Listed files that do not exist are skipped without error, so the archive
	            	// holds only the save files present.
	            	if(myfile != null && myfile.exists()){
	            		fi = new FileInputStream(files.get(i));
	            		is = new BufferedInputStream(fi, 4096);
	            		try {
	            			// entries are stored flat, by file name only
	            			os.putNextEntry(new ZipEntry(files.get(i).substring(files.get(i).lastIndexOf("/") + 1)));
	            			int count;
	            			while ((count = is.read(data, 0, 4096)) != -1) {
	            				os.write(data, 0, count);
	            			}
	            		} 
	            		finally{
	            			is.close();
	            		}
	            	}
		        	
		        } 
	        } 
	        finally {
	            os.close();
	        }
	    }
	    
	    private static boolean unzip(String path, String filename) {  
	    	showDebuglog(logTag, "Unzipping File Started for: " + filename);
	    	try { 		    			
	    		// path is joined to filename as-is, so it must already end with a separator.
	    		FileInputStream fi = new FileInputStream(path + filename);	    		
	    		ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(fi));
	            byte buffer[] = new byte[4096];
	            ZipEntry entry;

	            // Entries are written in archive order. A rejected or unwritable entry ends the
	            // loop through the IOException catch, and files written before it stay on disk.
	            while ((entry = zipStream.getNextEntry()) != null) {
	                String zipEntryName = entry.getName();

	                File entryFile = resolveZipEntry(path, zipEntryName);

	                if (entry.isDirectory())
	                    entryFile.mkdirs();
	                else {

	                    // The parent folder is created only if a directory entry for it came
	                    // earlier. Otherwise opening the file fails and unzip returns false.
	                    FileOutputStream outputStream = new FileOutputStream(entryFile);

	                    int size;
	                    while ((size = zipStream.read(buffer)) != -1) {
	                        outputStream.write(buffer, 0, size);
	                    }
	                    outputStream.close();
	                    zipStream.closeEntry();
	                }
	            }
	            zipStream.close();
	       } catch (IOException e) {e.printStackTrace(); 
	       	showDebuglog(logTag, "Unzipping File Failed for: " + filename);
	  		 return false;
	       } 
	    	
	    	// This is reached only when every entry was extracted.
	    	showDebuglog(logTag, "File Deleted: " + filename + "    HasDeleted" + deleteFile(filename));
	    	showDebuglog(logTag, "Unzipping File Success for: " + filename);
	        return true;
	    }

	    /**
	     * Resolves a zip entry name against path and throws IOException if the result falls
	     * outside path. Both sides are made canonical first, so ".." segments and symbolic links
	     * are judged by where they really lead. For example, with path "/data/x/" the entry "../y"
	     * becomes "/data/y" and is rejected. An empty path is measured against the current
	     * directory.
	     */
	    private static File resolveZipEntry(String path, String zipEntryName) throws IOException {
	    	File baseDir = new File(path.isEmpty() ? "." : path).getCanonicalFile();
	    	File target = new File(path + zipEntryName).getCanonicalFile();
	    	String basePath = baseDir.getPath();
	    	// The trailing separator makes the prefix test match whole folder names only. Without
	    	// it, "/data/xy/f" would pass as lying inside "/data/x".
	    	if (!basePath.endsWith(File.separator)) {
	    		basePath = basePath + File.separator;
	    	}
	    	// The target may equal the base folder itself, as happens for a directory entry that
	    	// names the folder.
	    	if (!target.equals(baseDir) && !target.getPath().startsWith(basePath)) {
	    		throw new IOException("Zip entry outside of target folder: " + zipEntryName);
	    	}
	    	return target;
	    }
	    
	    /**
	     * userID is not used in the request. The archive is built from the fixed list of save
	     * files under writablePath.
	     */
	    public static void uploadPersistentFilestoServer(final String userID, final String filename, final String container, final int type, final String callbackId){

	    	ArrayList<String> files = new ArrayList<String>();
	    	
	    	files.add(writablePath + "Cocos2dxPrefsFile.xml");
	    	files.add(writablePath + "levelStatFile");
	    	files.add(writablePath + "levelSaveFile");
	    	files.add(writablePath + "CLT20SaveFile");
	    	files.add(writablePath + "ENGT20SaveFile");
	    	files.add(writablePath + "AusT20SaveFile");
	    	files.add(writablePath + "ramslamSavedData");
	    	files.add(writablePath + "carribeanSavedData");
	    	files.add(writablePath + "t20RoadToWorldCupSavedData");
	    	
	    	files.add(writablePath + "TrmntFreeSaveFile");
	    	files.add(writablePath + "TrmntMstrSaveFile");
	    	files.add(writablePath + "TrmntKOSaveFile");
	    	files.add(writablePath + "realTourModeRMS");
	    	files.add(writablePath + "PSLSaveFile");
	    	files.add(writablePath + "BPLSaveFile");
	    	files.add(writablePath + "levelSaveFile_challenge_of_day");
	    	files.add(writablePath + "levelStatFile_challenge_of_day");
	    	files.add(writablePath + "TourModeStatsConfigFile.dat");
	    	files.add(writablePath + "rcpl_challenge_starsAndScoreForYear_File");
	    	files.add(writablePath + "VodafoneU_datafile"); 
	    	files.add(writablePath + "ProfileDataDictionary.dat");  

	    	// 2008 through 2015 inclusive adds 8 years, that is 16 files.
	    	for(int i=2008; i<=2015; i++){
	    		files.add(writablePath + "levelSaveFile_" + i);
	    		files.add(writablePath + "levelStatFile_" + i);
	    	}
	    	files.add(writablePath + "RoadToRCPLSaveFile_default");   
	    	// 2008 through 2016 inclusive adds 9 files.
	    	for(int i=2008; i<=2016; i++){
	    		files.add(writablePath + "RoadToRCPLSaveFile_" + i); 
	    	} 
	    	files.add(writablePath + "RoadToRCPLSaveFile_auction");   
	    	
	    	// Replaces every ".dat" in filename, for example "backup.dat" becomes
	    	// "backup_temp.dat". A name without ".dat" is used unchanged, so the archive would
	    	// take the requested name itself.
	    	String zipfileName = writablePath + filename.replace(".dat", "_temp.dat"); 

	    	// A zip failure is only logged. The upload below is still called with the same archive
	    	// path.
	    	try {
	    		zip(files, zipfileName);
	    	} catch (Exception e) {
				e.printStackTrace(); 
				showDebuglog(logTag, "[uploadPersistentFilestoServer] exception: " + e);
	    	} 
	    	// The archive's local file name also serves as the blob name.
	    	uploadBlob(container, zipfileName, filename.replace(".dat", "_temp.dat"), type, callbackId);	
	    	

	    } 

	    /**
	     * Copies the downloaded prefs file over the live one. A null context or any I/O error is
	     * logged and nothing else happens.
	     */
	    public static void overWriteUserPersistentFiles(){
	    	
	    	showDebuglog(logTag, "overWriteUserPersistentFiles");
	    	
			String path;
			try {
				
				// The target is the app's shared_prefs folder, holding the Cocos2dxPrefsFile.xml
				// that was packed into the upload archive from writablePath.
				File xmlSharedPrefFolder = new File(context.getApplicationInfo().dataDir, "shared_prefs");
				String dataDir = xmlSharedPrefFolder.getAbsolutePath();
				path = dataDir + "/" + "Cocos2dxPrefsFile.xml"; 

				String sourcePath = writablePath + "Cocos2dxPrefsFile.xml";

				File file = new File(sourcePath);

				// A missing source gives length 0, then the stream open throws. That is caught and
				// logged, and the destination is left untouched.
				int size = (int) file.length(); 
				byte[] bytes = new byte[size]; 

				FileInputStream fi;
				fi = new FileInputStream(file);
				fi.read(bytes);
				fi.close();

				// Opening the destination truncates it, so the prefs file is replaced, not merged.
				BufferedOutputStream fis = new BufferedOutputStream(new FileOutputStream(path));

				fis.write(bytes);
				fis.flush();
				fis.close();

			} catch (Exception e) {
				e.printStackTrace();  
				showDebuglog(logTag, "[overWriteUserPersistentFiles] Exception: " + e);
			}  
	    }
	    
	    
}
