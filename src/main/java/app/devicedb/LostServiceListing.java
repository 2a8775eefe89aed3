/*
 * Decode-only: there is no write method, so an instance is filled only by read or by setting its
 * public fields. read walks the fields until a type-0 stop and fills device, services and name by
 * id. Callers then take the results straight from the public fields.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rpc.ProtocolException;
import protocol.Protocol;
import codecutil.ProtocolUtil;
import wire.ListHeader;
import wire.TField;

/**
 * Same field layout and decoding as ServiceListing: device struct id 1, ServiceDescription list id
 * 2, name string id 3.
 */
public final class LostServiceListing implements Serializable
{
	public static final TField DEVICE_FIELD_DESC = new TField((byte)12, (short)1);
	public static final TField SERVICES_FIELD_DESC = new TField((byte)15, (short)2);
	public static final TField NAME_FIELD_DESC = new TField((byte)11, (short)3);

	public Device device;
	/**
	 * A raw list of ServiceDescription, null until field 2 is read. A list header with size 0
	 * gives an empty list, not null.
	 */
	public List services;
	public String name;

	@SuppressWarnings("unchecked")
	public final void read(Protocol iprot) throws IOException, ProtocolException
	{
		// read does not reset fields, so any field missing from the input keeps its earlier value.
		iprot.readStructBegin();
		while(true)
		{
			TField _field = iprot.readFieldBegin();
			if(_field.type == (byte)0)
			{
				break;
			}
			// Unknown ids and type mismatches are skipped, which keeps the stream aligned for the
			// next field.
			switch(_field.id)
			{
			case 1:
			{
				if(_field.type == (byte)12)
				{
					// A repeated field 1 replaces the earlier device rather than merging into it.
					this.device = new Device();
					this.device.read(iprot);
				}
				else
				{
					ProtocolUtil.skip(iprot, _field.type);
				}
				break;
			}
			case 2:
			{
				if(_field.type == (byte)15)
				{
					{
						// A repeated field 2 replaces the whole list rather than appending to it.
						ListHeader _list = iprot.readListBegin();
						// Sized from the header's count; each element is read as a
						// ServiceDescription struct.
						this.services = new ArrayList(_list.size);
						for(int _i = 0; _i < _list.size; ++ _i)
						{
							ServiceDescription _elem = null;
							_elem = new ServiceDescription();
							_elem.read(iprot);
							this.services.add(_elem);
						}
						iprot.readListEnd();
					}
				}
				else
				{
					ProtocolUtil.skip(iprot, _field.type);
				}
				break;
			}
			case 3:
			{
				if(_field.type == (byte)11)
				{
					// Stays null, or keeps its earlier value, when field 3 is absent.
					this.name = iprot.readString();
				}
				else
				{
					ProtocolUtil.skip(iprot, _field.type);
				}
				break;
			}
			default:
			{
				ProtocolUtil.skip(iprot, _field.type);
				break;
			}
			}
			// Called after every field, skipped ones included, so each readFieldBegin is matched
			// by an end.
			iprot.readFieldEnd();
		}
		iprot.readStructEnd();
	}
}
