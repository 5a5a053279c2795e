/*
 * Returns one shared VendorInitializer, creating an OB_VendorInitializer on the first call and
 * returning that same instance on every later call.
 */
package dalreria.vendor;

import dalreria.corba.VendorInitializer;
import dalreria.vendor.ob.OB_VendorInitializer;

/**
* Used to create a Vendor Initializer Object.
*/
public class VendorInitializerFactory {
	private static VendorInitializer vendor_initializer_ = null;

	public static VendorInitializer create_vendor_initializer(){
		if( vendor_initializer_ == null )
			vendor_initializer_ = new OB_VendorInitializer();
		return vendor_initializer_;
	}
}
