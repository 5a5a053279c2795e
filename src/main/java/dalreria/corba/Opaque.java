/*
 * Models typed names, such as mail, DNS, directory, address and port names, and converts them to
 * and from a byte form: a type tag followed by either a CDR string or a length-prefixed octet
 * array. Text kinds share StringBasedName and byte kinds share OctetBasedName, and each subclass
 * only passes its tag to the shared getEncoding(int). The static encode methods build instances
 * from a kind name and a value, and decode reads the tag back and builds the matching subclass.
 * DirectoryName relies on a process-wide ASN.1 provider for display and comparison.
 */
package dalreria.corba;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_RESOURCES;

public abstract class Opaque {
    /**
     * Type tags written first by getEncoding and switched on by decode; changing a value breaks
     * decoding of bytes written with the old one.
     */
    static public final int OtherNameT=0;
    static public final int Rfc822NameT=1;
    static public final int DnsNameT=2;
    static public final int X400AddressT=3;
    static public final int DirectoryNameT=4;
    static public final int EDIPartyNameT=5;
    static public final int UniformResourceIdentifierT=6;
    static public final int IPAddressT=7;
    static public final int RegisteredIDT=8;
    static public final int KerberosNameT=9;
    static public final int PrintableStringT=10;
    static public final int IPPortNumberT=11;
    
    public int type;

    /**
     * Shared by every DirectoryName; a later registerASN1Provider call replaces it for all of
     * them.
     */
    private static ASN1Provider asn1_provider_;
    
    protected Opaque(){}

    public abstract byte[] getEncoding(); 

    public abstract byte[] getRawBytes(); 

    public static final void registerASN1Provider(ASN1Provider asn1_provider){
	Opaque.asn1_provider_=asn1_provider;
    }

    static private abstract class StringBasedName extends Opaque{
	String name;
	
	protected StringBasedName(){}

	/**
	 * Decodes the bytes with the platform default charset, the same one getRawBytes encodes with.
	 */
	protected StringBasedName(byte[] name){
	    this.name=new String(name);
	}
	
	public String toString(){
	    return name;
	}

	/**
	 * Writes the tag, then the text as a CDR string: a DnsName "a.b" becomes tag 2 followed by the
	 * string "a.b", which decode reads back with read_string.
	 */
	protected byte[] getEncoding(int type_){
	    CDRBuffer b=new CDRBuffer();
	    CDREncoder e=new CDREncoder(b);

	    // Write type
	    e.write_long(type_);
	    
	    // Write string
	    e.write_string(name);
	    
	    return b.toByteArray();
	}

	public byte[] getRawBytes(){
	    return name.getBytes();
	}

	/**
	 * Compares only the text, not the subclass, so a DnsName and an Rfc822Name holding the same
	 * text are equal.
	 */
	public boolean equals(Object o){
	    if(o instanceof Opaque.StringBasedName
	       && ((Opaque.StringBasedName)o).name.equals(name))
		return true;
	    else
		return false;
	}
    }

    static private abstract class OctetBasedName extends Opaque{
	byte[] name;

	OctetBasedName(){}
	
	/**
	 * Copies the input, so later changes to the caller's array do not alter this name.
	 */
	OctetBasedName(byte[] name){
	    this.name=new byte[name.length];
	    System.arraycopy(name,0,this.name,0,name.length);
	}
	
	public String toString(){
	    return new String(name);
	}

	/**
	 * Layout is tag, byte count, then the bytes: a four-byte IPAddress encodes as tag 7, count 4
	 * and its four octets, and decode checks that count through readLength.
	 */
	byte[] getEncoding(int type_){
	    CDRBuffer b=new CDRBuffer();
	    CDREncoder e=new CDREncoder(b);

	    // Write type
	    e.write_ulong(type_);
	    
	    // Write length-prefixed octets
	    e.write_ulong(name.length);
	    e.write_octet_array(name,0,name.length);
	    
	    return b.toByteArray();
	}

	/**
	 * Returns the stored array itself, so writes by the caller change this name.
	 */
	public byte[] getRawBytes(){
	    return name;
	}

	/**
	 * Byte-by-byte comparison that ignores the subclass; arrays of different length are unequal
	 * without scanning.
	 */
	public boolean equals(Object o){
	    if( o instanceof Opaque.OctetBasedName ){
		byte [] b=((Opaque.OctetBasedName)o).name;
		if(b.length!=name.length)
		    return false;
		for(int i=0;i<name.length;i++)
			if(b[i]!=name[i])
					return false;
		return true;
	    }else
		return false;
	}
    }

    static private abstract class ASN1BasedName extends OctetBasedName{
	ASN1BasedName(){}
	ASN1BasedName(byte[] name){
	    super(name);
	}
    }
    
    static public class OtherName extends OctetBasedName{
	OtherName(){}
	OtherName(byte[]name ){
	    super(name);
	}

	public byte[] getEncoding(){
	    return getEncoding(OtherNameT);
	}
    }
    static public class PrintableString extends StringBasedName{
	PrintableString(byte [] name){
	    super(name);
	}
	public PrintableString(String name){
	    this.name=name;
	}
	public byte[] getEncoding(){
	    return getEncoding(PrintableStringT);
	}
    }
    static public class UniformResourceIdentifier extends StringBasedName{
	UniformResourceIdentifier(byte [] name){
	    super(name);
	}
	public UniformResourceIdentifier(String name){
	    this.name=name;
	}
	public byte[] getEncoding(){
	    return getEncoding(UniformResourceIdentifierT);
	}
    }
    static public class Rfc822Name extends StringBasedName{
	Rfc822Name(byte [] name){
	    super(name);
	}
	public Rfc822Name(String name){
	    this.name=name;
	}
	public byte[] getEncoding(){
	    return getEncoding(Rfc822NameT);
	}
    }
    static public class DnsName extends StringBasedName{
	DnsName(byte [] name){
	    super(name);
	}
	public DnsName(String name){
	    this.name=name;
	}
	public byte[] getEncoding(){
	    return getEncoding(DnsNameT);
	}
    }
    static public class X400Address extends StringBasedName{
	X400Address(byte [] name){
	    super(name);
	}
	public X400Address(String name){
	    this.name=name;
	}
	public byte[] getEncoding(){
	    return getEncoding(X400AddressT);
	}
    }
    static public class DirectoryName extends ASN1BasedName{
	public DirectoryName(byte [] name){
	    super(name);
	}
	public byte[] getEncoding(){
	    return getEncoding(DirectoryNameT);
	}

	public String toString(){
	    // The text form needs the ASN.1 provider; with none registered this throws NO_RESOURCES
	    // instead of returning the raw bytes.
	    if(Opaque.asn1_provider_==null)
		throw new NO_RESOURCES("No ASN1 Provider");
	    else 
		return Opaque.asn1_provider_.DER_DN_to_String(name);
	}

	public boolean equals(Object o){
	    // Without a provider the bytes are compared exactly; with one, comparison goes to
	    // equalDNs, and an argument that is not a DirectoryName raises BAD_PARAM instead of
	    // returning false.
	    if(Opaque.asn1_provider_==null)
		return super.equals(o);
	    try{
		byte b[] =((Opaque.DirectoryName)o).name;
		return Opaque.asn1_provider_.equalDNs(name,b);
	    }catch(ClassCastException e){
		throw new 
		    BAD_PARAM("Argument not Qpaque.DirectoryName"
		    , MinorBadParam.BadValue.value(),CompletionStatus.COMPLETED_NO);
	    }

	}
    }
    static public class IPAddress extends OctetBasedName{
	IPAddress(byte [] name){
	    super(name);
	}
	/**
	 * Resolves the text with InetAddress.getByName, which may query DNS; an unresolvable name
	 * yields four zero bytes, while an IPv6 result stores sixteen bytes.
	 */
	public IPAddress(String name){
		try{
		    this.name=InetAddress.getByName(name).getAddress();
		}catch(UnknownHostException e) {
		    this.name=new byte[4];
		}
	    }
	public byte[] getEncoding(){
	    return getEncoding(IPAddressT);
	}
	public String toString(){
	    StringBuffer s=new StringBuffer();
	    for(int i=0;i<name.length;i++){
		s.append(name[i]&0xff);
		if(i<name.length-1)
		    s.append(".");
	    }
	    return s.toString();
	}
    }

    static public class IPPortNumber extends OctetBasedName{
	int port_;

	/**
	 * Needs exactly two bytes, high byte first: 0x1F, 0x90 gives port 8080. Any other length
	 * throws the unchecked DATA_CONVERSION, which decode lets through. The array is kept without
	 * copying.
	 */
	IPPortNumber(byte [] nameb){
	    if(nameb.length!=2)
		throw new DATA_CONVERSION();
	    port_=((0xff&nameb[0])<<8)|(0xff&nameb[1]);
	    name=nameb;
	}
	
	/**
	 * Splits the port into high and low bytes: 8080 becomes 0x1F and 0x90.
	 */
	IPPortNumber(int port){
	    port_=port;
	    byte[] nameb=new byte[2];
	    
	    nameb[0]=(byte)
		((port>>>8)&0xff);
	    nameb[1]=(byte)
		((port)&0xff);
	    name=nameb;
	}
	/**
	 * Passes the short through IOPUtil.adjust_port and builds from the int it returns.
	 */
	IPPortNumber(short port){
	    this(IOPUtil.adjust_port(port));
	}
	public byte[] getEncoding(){
	    return getEncoding(IPPortNumberT);
	}
	public String toString(){
	    return String.valueOf(port_);
	}
	public int port(){
	    return port_;
	}
    }
    static public class KerberosName extends StringBasedName{
	public KerberosName(String name){
	    this.name=name;
	}
	public byte[] getEncoding(){
	    return getEncoding(KerberosNameT);
	}
    }
    static public class CodingException extends Exception{
	CodingException(){super();}
	CodingException(String s){super(s);}
    }
    static public class TypeUnknown extends CodingException{
	TypeUnknown(String s){
	    super(s);}
    }
    static public class TypeUnimplemented extends CodingException{
	TypeUnimplemented(String s){super(s);}
    }
    static public Opaque encodeOtherName(byte[] value){
	return new OtherName(value);
    }
    static public Opaque encodeRfc822Name(String value){
	return new Rfc822Name(value);
    }
    static public Opaque encodeDnsName(String value){
	return new DnsName(value);
    }
    static public Opaque encodeX400Address(String value){
	return new X400Address(value);
    }
    static public Opaque encodeDirectoryName(byte[] value){
	return new DirectoryName(value);
    }
    /**
     * Throws the unchecked NO_IMPLEMENT, whereas decode and encode report this kind with the
     * checked TypeUnimplemented.
     */
    static public Opaque encodeEDIPartyName(byte[] value){
	throw new NO_IMPLEMENT();
    }
    static public Opaque encodeUniformResourceIdentifier(String value){
	return new UniformResourceIdentifier(value);
    }
    static public Opaque encodeIPAddress(byte[] value){
	return new IPAddress(value);
    }
    static public Opaque encodeIPAddress(String value){
	return new IPAddress(value);
    }
    static public Opaque encodeIPPortNumber(int value){
	return new IPPortNumber(value);
    }
    static public Opaque encodeIPPortNumber(short value){
	return new IPPortNumber(value);
    }
    static public Opaque encodeRegisterdID(byte[] value){
	throw new NO_IMPLEMENT();
    }
    static public Opaque encodeKerberosName(String value){
	return new KerberosName(value);
    }
    static public Opaque encodePrintableString(String value){
	return new PrintableString(value);
    }
    /**
     * Reads a declared count and bounds it by the whole input's size, so a ten-byte input that
     * claims 1000 octets throws CodingException before any array is allocated; a count read as
     * negative is rejected the same way.
     */
    static private int readLength(CDRDecoder d,int max) throws CodingException{
	int len=d.read_ulong();
	if(len<0||len>max)
	    throw new CodingException("Bad length: "+len);
	return len;
    }
    /**
     * Reads the tag, then the body that the matching getEncoding wrote: string kinds use
     * read_string, and octet kinds use a bounded length plus octets. EDIPartyName and RegisteredID
     * tags give TypeUnimplemented, and unlisted tags give TypeUnknown.
     */
    static public Opaque decode(byte[]v) throws CodingException{
	CDRBuffer b=new CDRBuffer(v,0,v.length);
	CDRDecoder d=new CDRDecoder(b);
	
	int type=d.read_ulong();
	switch(type){
	case OtherNameT:{
	    byte v2[]=new byte[readLength(d,v.length)];
	    d.read_octet_array(v2,0,v2.length);
	    return new OtherName(v2);
	}
	case Rfc822NameT:{
	    String v2=d.read_string();
	    return new Rfc822Name(v2);
	}
	case DnsNameT:{
	    String v2=d.read_string();
	    return new DnsName(v2);
	}
	case X400AddressT:{
	    String v2=d.read_string();
	    return new X400Address(v2);
	}
	case DirectoryNameT:{
	    byte v2[]=new byte[readLength(d,v.length)];
	    d.read_octet_array(v2,0,v2.length);
	    return new DirectoryName(v2);
	}
	case EDIPartyNameT:
	case RegisteredIDT:
	    throw new TypeUnimplemented("Name type: "+type);
	case UniformResourceIdentifierT:{
	    String v2=d.read_string();
	    return new UniformResourceIdentifier(v2);
	}
	case IPAddressT:{
	    byte v2[]=new byte[readLength(d,v.length)];
	    d.read_octet_array(v2,0,v2.length);
	    return new IPAddress(v2);
	}
	case KerberosNameT:{
	    String v2=d.read_string();
	    return new KerberosName(v2);
	}
	case PrintableStringT:{
	    String v2=d.read_string();
	    return new PrintableString(v2);
	}
	case IPPortNumberT:{
	    byte v2[]=new byte[readLength(d,v.length)];
	    d.read_octet_array(v2,0,v2.length);
	    return new IPPortNumber(v2);
	}
	default:
	    throw new TypeUnknown("Name type: "+type);
	}
    }
    /**
     * Picks the kind by its simple class name and casts the value, so a value of the wrong class
     * throws ClassCastException. IPPortNumber is not handled here: a call passing an Integer held
     * as Object resolves to this overload and gets TypeUnknown.
     */
    static public Opaque encode(String type,Object value) 
	throws CodingException{
	if(type.equals("OtherName"))
	    return encodeOtherName((byte[])value);
	else if(type.equals("DirectoryName"))
	    return encodeDirectoryName((byte[])value);
	else if(type.equals("IPAddress"))
	    return encodeIPAddress((byte[])value);
	else if(type.equals("Rfc822Name"))
	    return encodeRfc822Name((String)value);
	else if(type.equals("DnsName"))
	    return encodeDnsName((String)value);
	else if(type.equals("X400Address"))
	    return encodeX400Address((String)value);
	else if(type.equals("KerberosName"))
	    return encodeKerberosName((String)value);
	else if(type.equals("PrintableString"))
	    return encodePrintableString((String)value);
	else if(type.equals("UniformResourceIdentifier"))
	    return encodeUniformResourceIdentifier((String)value);
	else if(type.equals("EDIPartyName"))
	    throw new TypeUnimplemented("Name type: "+type);
	else if(type.equals("RegisteredID"))
	    throw new TypeUnimplemented("Name type: "+type);
	else 
	    throw new TypeUnknown("Name type: "+type);
    }
	/**
	 * Only IPPortNumber takes an int; any other kind name gives TypeUnknown.
	 */
	static public Opaque encode(String type,int value) 
	    throws CodingException{
	    if(type.equals("IPPortNumber"))
		return encodeIPPortNumber(value);
	    else
		throw new TypeUnknown("Name type: "+type);
	}

	static public Opaque encode(String type,short value) 
	    throws CodingException{
	    if(type.equals("IPPortNumber"))
		return encodeIPPortNumber(value);
	    else
		throw new TypeUnknown("Name type: "+type);
	}

}
