/*
 * Wraps an integer chosen at construction and reads or writes a struct that keeps no fields.
 * errType selects a switch branch, but every branch in both methods does the same work.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;

import rpc.ProtocolException;
import com.google.android.gms.ads.internal.client.a_2;
import protocol.Protocol;
import codecutil.ProtocolUtil;

public final class ServiceResult implements Serializable
{
	public final int errType;
	
	public ServiceResult(int type)
	{
		this.errType = type;
	}

	public final void write(Protocol oprot) throws ProtocolException
	{
		// Each case, default included, makes the same a_2.r call, so errType does not change what
		// is written.
		switch(this.errType)
		{
		case 0: a_2.r(oprot); break;
		case 1: a_2.r(oprot); break;
		case 2: a_2.r(oprot); break;
		default: a_2.r(oprot);
		}
	}
	
	// Every field of the struct is skipped until the stop marker.
	public final void read(Protocol iprot) throws ProtocolException, IOException
	{
		// Each branch returns from inside its own loop, so cases never fall through. The stop
		// field returns without a readFieldEnd, and the object keeps only errType.
		switch(this.errType)
		{
		case 0 : { iprot.readStructBegin(); while(true) { byte ft = iprot.readFieldBegin().type; if(ft == 0) { iprot.readStructEnd(); return; } ProtocolUtil.skip(iprot, ft); iprot.readFieldEnd(); } }
		case 1 : { iprot.readStructBegin(); while(true) { byte ft = iprot.readFieldBegin().type; if(ft == 0) { iprot.readStructEnd(); return; } ProtocolUtil.skip(iprot, ft); iprot.readFieldEnd(); } }
		case 2 : { iprot.readStructBegin(); while(true) { byte ft = iprot.readFieldBegin().type; if(ft == 0) { iprot.readStructEnd(); return; } ProtocolUtil.skip(iprot, ft); iprot.readFieldEnd(); } }
		default: { iprot.readStructBegin(); while(true) { byte ft = iprot.readFieldBegin().type; if(ft == 0) { iprot.readStructEnd(); return; } ProtocolUtil.skip(iprot, ft); iprot.readFieldEnd(); } }
		}
	}
}
