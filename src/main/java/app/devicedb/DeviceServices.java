/*
 * Holds a device together with a list of its service descriptions, and moves that pair to and from
 * a field-tagged Protocol stream. read rebuilds the fields from whatever the stream carries and
 * skips unknown or mistyped fields. write emits only the non-null fields and ends with the stop
 * marker that read's loop waits for. equals, hashCode and toString treat a null field as absent,
 * so two instances are equal only when the same fields are present and their values agree.
 */
package app.devicedb;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rpc.ProtocolException;
import hashing.HashBuilder;
import protocol.Protocol;
import codecutil.ProtocolUtil;
import wire.ListHeader;
import wire.TField;

public final class DeviceServices implements Serializable
{
    /**
     * Field 1 uses type code 12, the code under which read parses a nested Device. Field 2 uses
     * 15, the code read checks before calling readListBegin.
     */
    public static final TField DEVICE_FIELD_DESC = new TField((byte)12, (short)1);
    public static final TField SERVICES_FIELD_DESC = new TField((byte)15, (short)2);

    public Device device;
    public List services;

    public DeviceServices()
    {
    }

    public DeviceServices(Device device, List services)
    {
        this();
        this.device = device;
        this.services = services;
    }

    /**
     * Fields may arrive in any order, and each recognised id overwrites its member, so a stream
     * carrying id 1 twice keeps only the second Device. Fields absent from the stream keep their
     * current value.
     */
    public final void read(Protocol iprot) throws IOException, ProtocolException
    {
        iprot.readStructBegin();
        while (true)
        {
            TField _field = iprot.readFieldBegin();
            // Type 0 is the marker write emits through writeFieldStop; it leaves the loop without
            // a readFieldEnd.
            if (_field.type == ((byte)0))
            {
                break;
            }
            switch (_field.id)
            {
                case 1:
                    // A matching id with a different type code is skipped whole and leaves device
                    // unchanged.
                    if (_field.type == ((byte)12))
                    {
                        this.device = new Device();
                        this.device.read(iprot);
                    } else
                    {
                        ProtocolUtil.skip(iprot, _field.type);
                    }
                    break;

                case 2:
                    if (_field.type == ((byte)15))
                    {
                        ListHeader _list = iprot.readListBegin();
                        // The header size presizes the list; a size of 0 yields an empty list
                        // rather than null, and a negative size makes the ArrayList constructor
                        // throw IllegalArgumentException.
                        this.services = new ArrayList(_list.size);
                        for (int _i = 0; _i < _list.size; _i++)
                        {
                            ServiceDescription _elem = null;
                            _elem = new ServiceDescription();
                            _elem.read(iprot);
                            this.services.add(_elem);
                        }

                        iprot.readListEnd();
                    } else
                    {
                        ProtocolUtil.skip(iprot, _field.type);
                    }
                    break;

                // Unknown ids are consumed by ProtocolUtil.skip, so streams carrying extra fields
                // still parse.
                default:
                    ProtocolUtil.skip(iprot, _field.type);
                    break;
            }
            iprot.readFieldEnd();
        }
        iprot.readStructEnd();
    }

    public final void write(Protocol oprot) throws ProtocolException
    {
        oprot.writeStructBegin();

        // Null fields are left out of the stream, so a reader sees them as absent.
        if (device != null)
        {
            oprot.writeFieldBegin(DEVICE_FIELD_DESC);
            device.write(oprot);
            oprot.writeFieldEnd();
        }

        if (services != null)
        {
            oprot.writeFieldBegin(SERVICES_FIELD_DESC);
            // Element type 12 matches the struct code read uses for each ServiceDescription, and
            // an empty list is still written with size 0. Each element is cast to
            // ServiceDescription, so any other element type throws ClassCastException.
            oprot.writeListBegin(new ListHeader((byte)12, services.size()));
            Iterator iter = services.iterator();
            while (iter.hasNext())
            {
                ServiceDescription _service = (ServiceDescription)iter.next();
                _service.write(oprot);
            }

            oprot.writeListEnd();
            oprot.writeFieldEnd();
        }

        oprot.writeFieldStop();
        oprot.writeStructEnd();
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        } else if (other instanceof DeviceServices)
        {
            DeviceServices otherResult = (DeviceServices)other;
            boolean this_present_device = true && this.device !=  null;
            boolean other_present_device = true && otherResult.device !=  null;
            // A field passes when both sides are null, or both are present and agree; device is
            // compared with matches. Example: a null device on one side and a Device on the other
            // returns false.
            if ((this_present_device || other_present_device) && !(this_present_device && other_present_device && this.device.matches(otherResult.device)))
            {
                return false;
            }
            boolean this_present_services = true && this.services !=  null;
            boolean other_present_services = true && otherResult.services !=  null;
            if ((this_present_services || other_present_services) && !(this_present_services && other_present_services && this.services.equals(otherResult.services)))
            {
                return false;
            }
        } else
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        HashBuilder builder = new HashBuilder();
        // The presence flag goes in before the value, so a null field still adds a fixed step to
        // the hash.
        boolean present_device = true && (device  !=  null);
        builder.appendBoolean(present_device);
        if (present_device)
        {
            builder.appendObject(device);
        }
        boolean present_services = true && (services  !=  null);
        builder.appendBoolean(present_services);
        if (present_services)
        {
            builder.appendObject(services);
        }
        return builder.hash;
    }

    @Override
    public final String toString()
    {
        StringBuffer ret = new StringBuffer("DeviceServices(");
        ret.append("device:");
        if (this.device ==  null)
        {
            ret.append("null");
        } else
        {
            ret.append(this.device);
        }
        ret.append(", ");
        ret.append("services:");
        if (this.services ==  null)
        {
            ret.append("null");
        } else
        {
            ret.append(this.services);
        }
        ret.append(")");
        return ret.toString();
    }
}
