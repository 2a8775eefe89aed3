/*
 * Bundles a device, one service description and a list of channel ids into a value object with
 * null-aware equality, hashing and printing. equals, hashCode and toString each walk the three
 * fields in the same order: device, serviceDescription, channelIds.
 */
package app.devicedb;

import java.io.Serializable;
import java.util.List;

import hashing.HashBuilder;
import wire.TField;

public final class ServiceEndpointData implements Serializable
{
    /**
     * Ids 1 and 2 carry type code 12, the code DeviceServices reads nested structs under, and id 3
     * carries 15, its list code.
     */
    public static final TField DEVICE_FIELD_DESC = new TField((byte)12, (short)1);
    public static final TField SERVICE_DESCRIPTION_FIELD_DESC = new TField((byte)12, (short)2);
    public static final TField CHANNEL_IDS_FIELD_DESC = new TField((byte)15, (short)3);

    public Device device;
    public ServiceDescription serviceDescription;
    public List channelIds;

    /**
     * Stores the three references as given, with no null check, so later changes to the passed
     * channelIds list show through this object.
     */
    public ServiceEndpointData(Device device, ServiceDescription serviceDescription, List channelIds)
    {
        this.device = device;
        this.serviceDescription = serviceDescription;
        this.channelIds = channelIds;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        } else if (other instanceof ServiceEndpointData)
        {
            ServiceEndpointData otherResult = (ServiceEndpointData)other;
            boolean this_present_device = true && this.device !=  null;
            boolean other_present_device = true && otherResult.device !=  null;
            // Each field must be null on both sides, or present on both and agree. device and
            // serviceDescription use matches, and channelIds uses List.equals, which compares
            // elements in order. Example: channelIds [1, 2] against [2, 1] returns false.
            if ((this_present_device || other_present_device) && !(this_present_device && other_present_device && this.device.matches(otherResult.device)))
            {
                return false;
            }
            boolean this_present_serviceDescription = true && this.serviceDescription !=  null;
            boolean other_present_serviceDescription = true && otherResult.serviceDescription !=  null;
            if ((this_present_serviceDescription || other_present_serviceDescription) && !(this_present_serviceDescription && other_present_serviceDescription && this.serviceDescription.matches(otherResult.serviceDescription)))
            {
                return false;
            }
            boolean this_present_channelIds = true && this.channelIds !=  null;
            boolean other_present_channelIds = true && otherResult.channelIds !=  null;
            if ((this_present_channelIds || other_present_channelIds) && !(this_present_channelIds && other_present_channelIds && this.channelIds.equals(otherResult.channelIds)))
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
        // Each field adds a presence flag and then, only when present, its value; for example, an
        // instance with all three fields null adds just three false flags.
        boolean present_device = true && (device  !=  null);
        builder.appendBoolean(present_device);
        if (present_device)
        {
            builder.appendObject(device);
        }
        boolean present_serviceDescription = true && (serviceDescription  !=  null);
        builder.appendBoolean(present_serviceDescription);
        if (present_serviceDescription)
        {
            builder.appendObject(serviceDescription);
        }
        boolean present_channelIds = true && (channelIds  !=  null);
        builder.appendBoolean(present_channelIds);
        if (present_channelIds)
        {
            builder.appendObject(channelIds);
        }
        return builder.hash;
    }

    @Override
    public final String toString()
    {
        // All three fields are always printed, with null shown literally, e.g.
        // ServiceEndpointData(device:null, serviceDescription:null, channelIds:[]) for an empty
        // channel list.
        StringBuffer ret = new StringBuffer("ServiceEndpointData(");
        ret.append("device:");
        if (this.device ==  null)
        {
            ret.append("null");
        } else
        {
            ret.append(this.device);
        }
        ret.append(", ");
        ret.append("serviceDescription:");
        if (this.serviceDescription ==  null)
        {
            ret.append("null");
        } else
        {
            ret.append(this.serviceDescription);
        }
        ret.append(", ");
        ret.append("channelIds:");
        if (this.channelIds ==  null)
        {
            ret.append("null");
        } else
        {
            ret.append(this.channelIds);
        }
        ret.append(")");
        return ret.toString();
    }
}
