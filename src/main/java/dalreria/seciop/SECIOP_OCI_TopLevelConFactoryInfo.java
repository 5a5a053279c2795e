/*
 * Describes the top-level SECIOP connector factory to the ORB by reporting that factory's tag;
 * connect callbacks are not supported, and adding or removing one throws InternalError.
 */
package dalreria.seciop;

import com.ooc.OCI.ConFactoryInfo;
import com.ooc.OCI.ConnectCB;

import dalreria.corba.LocalObject;

public
class SECIOP_OCI_TopLevelConFactoryInfo
    extends LocalObject
    implements ConFactoryInfo
{
    public int tag() { return con_factory_.tag();};
    public synchronized void add_connect_cb(ConnectCB ccb) {
	throw new InternalError();
    }

    public synchronized void remove_connect_cb(ConnectCB ccb) {
	throw new InternalError();
    }

    SECIOP_OCI_TopLevelConFactoryInfo(SECIOP_OCI_TopLevelConFactory factory) {
	con_factory_ = factory;
    }


    SECIOP_OCI_TopLevelConFactory con_factory_;

}
