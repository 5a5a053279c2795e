/*
 * Holds authentication settings as properties whose keys are case-insensitive, because put and
 * getProperty both lower-case the key. The byte-array constructor parses properties-format text
 * and then normalizes the passphrase: a missing one becomes the empty string, and a quoted one has
 * its first and last characters dropped. The typed getters read through getProperty and fall back
 * to defaults.
 */
package dalreria.iiop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.INTERNAL;

public class AuthData extends Properties {
    public static final String CertFiles = "cert_files";
    public static final String CertFile = "cert_file";
    public static final String ClientTrust = "client_trust";
    public static final String Passphrase = "passphrase";
    public static final String EnableServer = "enable_server";
    public static final String IIOPPort = "port";

    public AuthData(){
    }
    public AuthData(byte[] data){
	load(data);
	String passphrase = getProperty(AuthData.Passphrase);
	if (passphrase == null) {
	    put(AuthData.Passphrase, "");
	}else if(passphrase.startsWith("\"") || passphrase.endsWith("\"")){
	    // For example a passphrase value of "secret" in quotes is stored as secret.
	    put(AuthData.Passphrase, passphrase.substring(1,passphrase.length()-1));
	}else {
	    throw new BAD_PARAM("Passphrase for authentication data must be in quotes");
	}
	passphrase = getProperty(AuthData.Passphrase);
    }

    public Object put(Object key, Object value)
    {
	String lcaseKey = ((String)(key)).toLowerCase();
	return super.put(lcaseKey, value);
    }

    public String getProperty(String key)
    {
	String lcaseKey = key.toLowerCase();
	return super.getProperty(lcaseKey);
    }

    public void load(byte[] data){
	try{
	    ByteArrayInputStream byteis = new ByteArrayInputStream(data);
	    load(byteis);
	}catch (IOException ex){
	    // The IOException from the in-memory stream is turned into the CORBA INTERNAL exception.
	    throw new INTERNAL ("AuthData: bad load");
	}

    }
    public byte[] toByteArray(){
	ByteArrayOutputStream byteos = new ByteArrayOutputStream();
	save(byteos, "");
	return byteos.toByteArray();
    }
    public boolean getClientTrust(){
	String tmp = getProperty(AuthData.ClientTrust, "false");
	// Only the text true, in any case, gives true; for example yes gives false.
	return new Boolean(tmp).booleanValue();
    }
    public boolean getEnableServer(){
	// Defaults to true when the key is absent, but any value other than true in some case gives
	// false.
	String tmp = getProperty(AuthData.EnableServer, "true");
	return new Boolean(tmp).booleanValue();
    }
    public String getPassphrase(){
	return getProperty(AuthData.Passphrase, "");
    }
    public java.lang.String getCertFile(){
	return getProperty(AuthData.CertFile, "");
    }

	public int getIIOPPort(int default_port){
	    try{
			// A non-numeric value falls back to default_port; for example port=abc with default 0
			// returns 0.
			return Integer.parseInt(getProperty(AuthData.IIOPPort, String.valueOf(default_port)));
	    }catch(NumberFormatException ex){
	    }
	    return default_port;
	}

    public int getIIOPPort(){
	    return getIIOPPort(0);
    }

    public String[] getCertFiles(){
	// Splits on commas with empty pieces skipped, so a,,b yields two file names and a missing key
	// yields an empty array.
	StringTokenizer tok = new StringTokenizer(getProperty(AuthData.CertFiles,""), ",");
	Vector res = new Vector();
	while (tok.hasMoreTokens()){
	    res.addElement(tok.nextToken());
	}
	String[] stringRes = new String[res.size()];
	res.copyInto(stringRes);
	return stringRes;
    }
}
