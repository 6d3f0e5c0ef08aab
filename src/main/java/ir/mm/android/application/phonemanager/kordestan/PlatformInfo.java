/*
 * Fills the static Config fields with a device description: maker, model, MAC address and IMEI.
 * When the model string begins with the maker's name, the whole model goes into MANUFACTURER and
 * MODEL is left empty. For example, maker "Acme" with model "Acme X1" gives MANUFACTURER "Acme X1"
 * and MODEL "". The startsWith check is case-sensitive, so "acme" does not match "Acme X1".
 */
package ir.mm.android.application.phonemanager.kordestan;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class PlatformInfo {

   public static void GetDeviceinfo()
      {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
        	Config.MODEL = "";
        	Config.MANUFACTURER =  capitalize(model);
        	Config.MAC=GetMac();
        	Config.IMEI=GetIMEI();
        } else {
        	Config.MODEL = model;
        	Config.MANUFACTURER =  capitalize(manufacturer) ;
        	Config.MAC=GetMac();
        	Config.IMEI=GetIMEI();
        }
       
    }

    /**
     * Null or empty input gives "". Only the first character is uppercased, so "lge" becomes
     * "Lge", and text that already starts in uppercase is returned unchanged.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    
    private static String GetIMEI(){
    	String txtIMEI="";
    	
    	return txtIMEI;
    }
    
    @SuppressWarnings("null")
	private static String GetMac(){
    	String string = "";
    	
       	Context mcontext = null;
     	try
 		{
 			WifiManager wifiManager = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);
 	        WifiInfo wifiInfo= wifiManager.getConnectionInfo();
 	        string = wifiInfo.getMacAddress().toString();
 		}
 		catch(Exception ex)
 		{
 		}
    	
    	return string;
    }
}
