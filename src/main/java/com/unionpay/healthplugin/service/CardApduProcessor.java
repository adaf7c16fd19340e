/*
 * Emulates a card's command handler. processApdu maps each hex-encoded command to a response byte
 * array ending in an ISO 7816 status word, built from stored preferences or from
 * HealthPluginClient calls. Boolean fields track session progress, so most commands are honoured
 * only in sequence: EF05 selection and record read, internal authentication, EF06 selection and
 * challenges, external authentication, then patient record reads. One shared instance keeps this
 * state across calls until clearChallenges resets it. initPlugin must have marked the device
 * initialized, or every non-empty command gets 6985.
 */
package com.unionpay.healthplugin.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.unionpay.healthplugin.data.io.result.UPGetPatientInfoResult;
import com.unionpay.healthplugin.data.io.result.UPInitResult;
import com.unionpay.healthplugin.data.io.result.UPInternalAuthenticationResult;
import com.unionpay.healthplugin.data.param.UPExternalAuthenticationParam;
import com.unionpay.healthplugin.data.param.UPGetPatientInfoParam;
import com.unionpay.healthplugin.data.param.UPHealthPluginInitParam;
import com.unionpay.healthplugin.data.param.UPInternalAuthenticationParam;
import com.unionpay.healthplugin.utils.DeviceIdentifiers;
import com.unionpay.healthplugin.utils.DeviceInfoStore;
import com.unionpay.healthplugin.utils.HexUtils;
import com.unionpay.healthplugin.utils.IJniInterface;
import com.unionpay.healthplugin.utils.PreferenceStore;
import com.unionpay.healthplugin.utils.UPLog;
import com.unionpay.healthplugin.utils.UPUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class CardApduProcessor {
	private static String logTag="HostApduService";
	private static CardApduProcessor instance = null;
	private Context context;
	private HealthPluginClient  healthClient=null;
	private  DeviceInfoStore deviceInfo=null;
	/**
	 * Set by a successful external authentication; it gates the patient record reads near the end
	 * of processApdu.
	 */
	private boolean externalAuthDone=false;
	private boolean internalAuthDone=false;
	private boolean ef05Selected=false;
	private boolean masterFileSelected=false;
	private boolean appSelected=false;
	/**
	 * True only after the EF05 record read found a city code; an 0088 internal-authentication
	 * command is handled only while it holds.
	 */
	private boolean keyReady=false;
	private boolean ef06Selected=false;
	/**
	 * Filled by fetchPatientInfo after external authentication; while null after authentication,
	 * the command branch that would serve it answers 6A88 instead.
	 */
	private UPGetPatientInfoResult patientInfo=null;
	/**
	 * Last two hex characters of the latest 0082000411 command, reused by a following 0082000410
	 * command that carries none.
	 */
	private String keyVersion="";
	/**
	 * Every challenge issued since the last clearChallenges, in issue order; external
	 * authentication sends the one at index 1.
	 */
	private List<String> challenges=new ArrayList<String>();
	/**
	 * Stores the application context because the instance lives on as a static singleton. Throws
	 * RuntimeException when IJniInterface.iJE returns false, so getInstance fails and instance
	 * stays null.
	 */
	private CardApduProcessor(Context context) {
		this.context=context.getApplicationContext();	
		healthClient=HealthPluginClient.getInstance(this.context);
		deviceInfo=DeviceInfoStore.getInstance(this.context);
		DeviceIdentifiers.init(this.context);
		if(!IJniInterface.iJE(this.context)){
			throw new RuntimeException();
		}	
	}
	
	/**
	 * Lazily creates the single shared instance; synchronized so concurrent first calls build only
	 * one, and later calls ignore their context argument.
	 */
	public synchronized static CardApduProcessor getInstance(Context context) {
		if (instance == null) {
			instance = new CardApduProcessor(context);
		}
		return instance;
	}
	
	/**
	 * Encodes the name as GBK, zero-padded or cut to exactly 30 bytes, between the header 0B1E and
	 * 9000, giving 34 bytes. A 4-byte name gets 26 zero bytes. An empty name, or GBK being
	 * unavailable, gives 6A88.
	 */
	private static byte[]encodeName(String name){
		byte[] toReturn=null;
		if(TextUtils.isEmpty(name)){
			toReturn=HexUtils.hexToBytes("6A88");
		}else{
			try {
				byte[] nameBytes = name.getBytes("GBK");
				nameBytes=Arrays.copyOf(nameBytes, 30);
				toReturn=HexUtils.hexToBytes("0B1E"+HexUtils.bytesToHex(nameBytes)+"9000");	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(toReturn==null){
				toReturn=HexUtils.hexToBytes("6A88");
			}		
		}	
		return toReturn;
	}
	
	/**
	 * Long.toHexString drops leading zeros, so a value whose top hex digit is 0 yields 15 or fewer
	 * characters and is redrawn until exactly 16. The challenge is recorded, then returned as 8
	 * bytes plus 9000.
	 */
	private byte[]generateChallenge(){	
		String challenge=Long.toHexString(UPUtils.generateRandom()).toUpperCase(Locale.CHINA);
		while(challenge.length()!=16){
			challenge=Long.toHexString(UPUtils.generateRandom()).toUpperCase(Locale.CHINA);
		}
		challenges.add(challenge);
		return HexUtils.hexToBytes(challenge+"9000");
	}
	
	/**
	 * Same layout as encodeName with a 0F12 header and exactly 18 bytes, 22 bytes in total;
	 * processApdu passes it the certificate id.
	 */
	private static byte[]encodeCardNo(String cardNo){
		byte[] toReturn=null;
		if(TextUtils.isEmpty(cardNo)){
			toReturn=HexUtils.hexToBytes("6A88");
		}else{
			try {
				byte[] cardNoBytes=cardNo.getBytes("GBK");
				cardNoBytes=Arrays.copyOf(cardNoBytes, 18);
				toReturn=HexUtils.hexToBytes("0F12"+HexUtils.bytesToHex(cardNoBytes)+"9000");	
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if(toReturn==null){
				toReturn=HexUtils.hexToBytes("6A88");
			}		
		}	
		return toReturn;
	}
	
	/**
	 * patientInfo is replaced only on response code 0000; on failure or with no stored card number
	 * it keeps its previous value.
	 */
	private void fetchPatientInfo(){
		UPGetPatientInfoParam patientParam=new UPGetPatientInfoParam();
		String cardId=getHealthCardNo();
		if(TextUtils.isEmpty(cardId)){
			UPLog.e("HealthPlugin_TEST", "error in get defalut healthcardno");
		}else{
			patientParam.setmHealthCardNo(IJniInterface.dD(cardId));
			patientParam.setmDeviceUuid(deviceInfo.getDeviceUuid());
			Bundle result=healthClient.getPatientInfo(patientParam);
			if("0000".equals(result.getString("resp"))){
				patientInfo=(UPGetPatientInfoResult) result.getSerializable("msg");
			}
		}
	}
	
	private String getDefaultCardId(){
		return PreferenceStore.getString(this.context, "default_card", "");
	}
	
	/**
	 * The default card id doubles as a preference key whose value is the stored health card
	 * number.
	 */
	private String getHealthCardNo(){
		return PreferenceStore.getString(this.context, getDefaultCardId(), "");
	}

	/**
	 * Runs only while the device is uninitialized and a userid preference exists. It sends the
	 * package name and hash, SDK version, IMEI and MAC address. Only a 0000 reply with a non-empty
	 * device UUID marks deviceInfo initialized, so any failure leaves it to be retried on the next
	 * call.
	 */
	public void initPlugin(){
		if(!deviceInfo.isInitialized()){
			UPHealthPluginInitParam healthParam=new UPHealthPluginInitParam();
			String packageName=this.context.getPackageName();
			String userId = PreferenceStore.getString(this.context, "userid", "");
			if(TextUtils.isEmpty(userId)){
				//do nothing
			}else{
				healthParam.setmUserId(userId);
				healthParam.setmClientPackageName(packageName);
				healthParam.setmClientHash(UPUtils.getHashString(UPUtils.getPackageInfo(this.context, packageName)));
				healthParam.setmSdkVersion(deviceInfo.getSdkVersion());
				String imei=DeviceIdentifiers.getImei();
				String macAddr = DeviceIdentifiers.getMacAddress();
				healthParam.setmIMEI(imei);
				healthParam.setmMacAddress(macAddr);
				Bundle result=healthClient.initialize(healthParam);
				if("0000".equals(result.getString("resp"))){
					UPInitResult initResult=(UPInitResult) result.getSerializable("msg");
					String deviceUuid=initResult.getDeviceUuid();
					if(!TextUtils.isEmpty(deviceUuid)){
						deviceInfo.setInitialized(true);
						deviceInfo.setDeviceUuid(deviceUuid);
					}
				}
			}
		}
	}
	
	/**
	 * The first matching branch wins, so order matters. A command matching none, or a branch
	 * leaving toReturn null, gets 6D00.
	 */
	public byte[]processApdu(String apdu){
		byte[]toReturn=null;
		if(TextUtils.isEmpty(apdu)){
			toReturn=HexUtils.hexToBytes("6D00");
		}else if(!deviceInfo.isInitialized()){
			toReturn=HexUtils.hexToBytes("6985");
		}else if("00B2990012".equalsIgnoreCase(apdu)){
			String defaultCardId=getDefaultCardId();
			if(TextUtils.isEmpty(defaultCardId)){
				return HexUtils.hexToBytes("6A88");
			}
			// The ATS is stored under the default card id with its last two characters replaced by
			// 01; key ABCD00 becomes ABCD01. Its processed value is wrapped as 9910 + hex + 9000.
			defaultCardId=defaultCardId.substring(0, defaultCardId.length()-2)+"01";
			String ats = PreferenceStore.getString(this.context, defaultCardId, "");
			if(!TextUtils.isEmpty(ats)){
				ats=IJniInterface.dD(ats);
				ats="9910"+HexUtils.bytesToHex(ats.getBytes())+"9000";
				toReturn=HexUtils.hexToBytes(ats);
			}else{
				toReturn=HexUtils.hexToBytes("6A88");
			}
		}else if("00A404000C57532E5359532E4444463031".equalsIgnoreCase(apdu)||"00A4000002DDF1".equalsIgnoreCase(apdu)){
			appSelected=true;
			toReturn=HexUtils.hexToBytes("6F10840C57532E5359532E4444463031A5009000");
		}else if("00A4000002EF05".equalsIgnoreCase(apdu)){
			ef05Selected=true;
			toReturn=HexUtils.hexToBytes("9000");
		}else if(ef05Selected&&"00B20A0405".equalsIgnoreCase(apdu)){
			String defaultCardId=getDefaultCardId();
			if(!TextUtils.isEmpty(defaultCardId)){
				defaultCardId=defaultCardId.substring(0, defaultCardId.length()-2)+"02";
				String cityCode = PreferenceStore.getString(this.context, defaultCardId, "");
				if(!TextUtils.isEmpty(cityCode)){
					cityCode=IJniInterface.dD(cityCode);
					keyReady=true;
					return HexUtils.hexToBytes("3903"+cityCode+"9000");
				}
			}
			// A missing card id or city code disarms internal authentication.
			keyReady=false;
			toReturn=HexUtils.hexToBytes("6A88");
		}else if(keyReady&&apdu.startsWith("0088")){
			// A full command is 44 hex characters (22 bytes): 5-byte header, challenge at 10 to
			// 26, raw data at 26 to 42, key version at 42 to 44. Any other length, or no stored
			// card number, ends in 6985.
			if(apdu.length()==44){
				UPInternalAuthenticationParam authParam=new UPInternalAuthenticationParam();
				authParam.setmRawData(apdu.substring(26, 42));
				authParam.setmChallenges(apdu.substring(10, 26));
				authParam.setmKeyVersion(apdu.substring(42, 44));
				String cardId=getHealthCardNo();
				if(TextUtils.isEmpty(cardId)){
					UPLog.e("HealthPlugin_TEST", "error in get defalut healthcardno");
				}else{
					authParam.setmHealthCardNo(IJniInterface.dD(cardId));
					authParam.setmDeviceUuid(deviceInfo.getDeviceUuid());
					Bundle result=healthClient.internalAuthenticate(authParam);
					// A 0000 reply with a MAC returns MAC + 9000 and enables the later 3F00 and
					// EF06 selections. An empty MAC gives 6A80; any other reply code gives 6988.
					if("0000".equals(result.getString("resp"))){
						UPInternalAuthenticationResult authResult=(UPInternalAuthenticationResult)result.getSerializable("msg");
						String mac=authResult.getMac();
						if(!TextUtils.isEmpty(mac)){
							internalAuthDone=true;
							return HexUtils.hexToBytes(mac+"9000");
						}else{
							return HexUtils.hexToBytes("6A80");
						}
					}else{
						return HexUtils.hexToBytes("6988");
					}
				}
			}	
			toReturn=HexUtils.hexToBytes("6985");	
		}else if(internalAuthDone&&"00A40000023F00".equalsIgnoreCase(apdu)){
			masterFileSelected=true;
			toReturn=HexUtils.hexToBytes("6F1484106A6D6A6B6B7979686A00000000000000A5009000");
		}else if(internalAuthDone&&"00A4000002EF06".equalsIgnoreCase(apdu)){
			ef06Selected=true;
			toReturn=HexUtils.hexToBytes("9000");
		}else if(ef06Selected&&"0084000008".equals(apdu)){
			// Each call adds one challenge; external authentication needs at least two issued
			// since the last reset.
			return generateChallenge();
		}else if(ef06Selected&&apdu.startsWith("0082")){
			// The 0411 form must be 44 characters; its last two characters become keyVersion for a
			// later 0410 command.
			if(apdu.startsWith("0082000411")){
				if(apdu.length()!=44){
					return HexUtils.hexToBytes("6700");
				}
				UPExternalAuthenticationParam authParam=new UPExternalAuthenticationParam();
				keyVersion=apdu.substring(42);
				authParam.setmKeyVersion(keyVersion);
				authParam.setmMac(apdu.substring(10, 26));
				authParam.setmRawData(apdu.substring(26, 42));
				// Sends challenges.get(1), the second challenge issued in this session.
				if(challenges.size()<2){
					UPLog.e("HealthPlugin_TEST", "error in get challenges");
				}else {
					authParam.setmChallenges(challenges.get(1));
					String cardId=getHealthCardNo();
					if(TextUtils.isEmpty(cardId)){
						UPLog.e("HealthPlugin_TEST", "error in get defalut healthcardno");
					}else{
						authParam.setmHealthCardNo(IJniInterface.dD(cardId));
						authParam.setmDeviceUuid(deviceInfo.getDeviceUuid());
						Bundle result=healthClient.externalAuthenticate(authParam);
						// Success marks external authentication done and fetches patient info at
						// once; 9000 is returned even if that fetch fails.
						if("0000".equals(result.getString("resp"))){
							externalAuthDone=true;	
							fetchPatientInfo();
							if(patientInfo==null){
								UPLog.e("HealthPlugin_TEST", "获取病人信息失败");
							}else{
								UPLog.e("HealthPlugin_TEST", "获取病人信息成功");
							}
							return HexUtils.hexToBytes("9000");						
						}	
					}
				}
			}else if(apdu.startsWith("0082000410")){
				if(apdu.length()!=42){
					return HexUtils.hexToBytes("6700");
				}
				UPLog.i(logTag, "recend");
				UPExternalAuthenticationParam authParam=new UPExternalAuthenticationParam();
				authParam.setmKeyVersion(keyVersion);
				authParam.setmMac(apdu.substring(10, 26));
				authParam.setmRawData(apdu.substring(26, 42));
				if(challenges.size()<2){
					UPLog.e("HealthPlugin_TEST", "error in get challenges");
				}else {
					String cardId=getHealthCardNo();
					if(TextUtils.isEmpty(cardId)){
						UPLog.e("HealthPlugin_TEST", "error in get defalut healthcardno");
					}else{
						authParam.setmHealthCardNo(IJniInterface.dD(cardId));
						authParam.setmChallenges(challenges.get(1));
						authParam.setmDeviceUuid(deviceInfo.getDeviceUuid());
						Bundle result=healthClient.externalAuthenticate(authParam);
						if("0000".equals(result.getString("resp"))){
							externalAuthDone=true;					
							fetchPatientInfo();
							if(patientInfo==null){
								UPLog.e("HealthPlugin_TEST", "获取病人信息失败");
							}else{
								UPLog.e("HealthPlugin_TEST", "获取病人信息成功");
							}
							return HexUtils.hexToBytes("9000");
						}	
					}
				}
			}else{
				return HexUtils.hexToBytes("6988");
			}
			// Reached when there are too few challenges, no card number, or a non-0000 reply.
			return HexUtils.hexToBytes("6985");	
		}else if(externalAuthDone&&patientInfo!=null){
			if("00B2010420".equalsIgnoreCase(apdu)){
				return encodeName(patientInfo.getName());
			}else if("00B2020403".equalsIgnoreCase(apdu)){
				// The gender string is inserted unchanged as hex after 0C01.
				return HexUtils.hexToBytes("0C01"+patientInfo.getGender()+"9000");
			}else if("00B2030403".equalsIgnoreCase(apdu)){
				return HexUtils.hexToBytes("0D01019000");
			}else if("00B2040406".equalsIgnoreCase(apdu)){
				String certNo=patientInfo.getCertId();
				if(TextUtils.isEmpty(certNo)){
					return HexUtils.hexToBytes("6A88");
				}else{
					// Takes characters 6 to 13 of the certificate id; an 18-character id yields 8
					// hex characters, a 4-byte field after 0E04.
					certNo=certNo.substring(6, 14);
					certNo="0E04"+certNo+"9000";
					return HexUtils.hexToBytes(certNo);
				}
			}else if("00B2050414".equalsIgnoreCase(apdu)){
				// Record 05 returns the certificate id in encodeCardNo's 18-byte layout.
				return encodeCardNo(patientInfo.getCertId());
			}			
		}else if(externalAuthDone&&patientInfo==null){
			return HexUtils.hexToBytes("6A88");
		}
		if(toReturn!=null){
			return toReturn;
		}
		return HexUtils.hexToBytes("6D00");
	}

	/**
	 * Resets all session flags, issued challenges and patient data, so the next reader must start
	 * again from EF05. keyVersion and the device's initialized state are kept.
	 */
	public void clearChallenges() {
		challenges.clear();
		externalAuthDone=internalAuthDone=keyReady=ef05Selected=ef06Selected=masterFileSelected=appSelected=false;
		patientInfo=null;
	}
}
