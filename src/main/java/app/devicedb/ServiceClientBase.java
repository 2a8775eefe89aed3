package app.devicedb;

import java.util.List;
import java.util.Map;

import protocol.Protocol;
import rpc.Iface;
import rpc.ProtocolException;
import wire.ListHeader;
import wire.MapHeader;
import wire.TField;
import wire.TMessage;
import wire.Transport;

/**
 * Same protocols and sequence counter as ServiceClient; the calls are those of the callbacks the
 * platform reaches: the registrar's listener (serviceAdded, serviceRemoved and searchComplete are
 * one-way, discoveryComplete waits for its reply) and an endpoint discovery callback
 * (servicesUpdated and refreshComplete, one-way).
 */
public final class ServiceClientBase implements Iface, DiscoveryListener {
    public static final TField DEVICE_ARG = new TField((byte) 12, (short) 1);
    public static final TField DESCRIPTION_ARG = new TField((byte) 12, (short) 2);
    public static final TField EXPLORER_ARG = new TField((byte) 11, (short) 3);
    public static final TField NAME_ARG = new TField((byte) 11, (short) 1);
    public static final TField FILTER_ARG = new TField((byte) 13, (short) 1);
    public static final TField ENDPOINTS_ARG = new TField((byte) 15, (short) 2);
    public static final TField ENDPOINT_SERVICE_FIELD = new TField((byte) 12, (short) 2);
    public static final TField ENDPOINT_CHANNELS_FIELD = new TField((byte) 15, (short) 3);

    public final Protocol inputProtocol;
    public final Protocol outputProtocol;
    public int seqId;

    public ServiceClientBase(Protocol inputProtocol, Protocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /**
     * A failed call throws its ProtocolException unchecked, as ServiceClient's calls do.
     */
    @Override
    public final void onServiceAdded(Device device, ServiceDescription service, String explorerId) {
        try {
            sendService("serviceAdded", device, service, explorerId);
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void onServiceRemoved(Device device, ServiceDescription service, String explorerId) {
        try {
            sendService("serviceRemoved", device, service, explorerId);
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    @Override
    public final void onSearchComplete(String explorerId) {
        try {
            sendName("searchComplete", explorerId);
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns once the listener has answered; an error answer is thrown.
     */
    @Override
    public final void onDiscoveryComplete(String explorerId) {
        try {
            sendName("discoveryComplete", explorerId);
            Protocol in = this.inputProtocol;
            TMessage reply = in.readMessageBegin();
            if (reply.type == 3) {
                rpc.ApplicationException error = rpc.ApplicationException.read(in);
                in.readMessageEnd();
                throw error;
            }
            if (reply.seqId != this.seqId) {
                throw new rpc.ApplicationException(4, "discoveryComplete failed: out of sequence response");
            }
            in.readStructBegin();
            while (true) {
                TField field = in.readFieldBegin();
                if (field.type == 0) {
                    break;
                }
                codecutil.ProtocolUtil.skip(in, field.type);
                in.readFieldEnd();
            }
            in.readStructEnd();
            in.readMessageEnd();
        } catch (ProtocolException e) {
            throw rethrow(e);
        }
    }

    /**
     * The services matching a subscribed filter (given back as the subscriber wrote it).
     */
    public final void servicesUpdated(Map filter, List endpoints) throws ProtocolException {
        Protocol out = begin("servicesUpdated");
        writeFilter(out, filter);
        out.writeFieldBegin(ENDPOINTS_ARG);
        out.writeListBegin(new ListHeader((byte) 12, endpoints == null ? 0 : endpoints.size()));
        if (endpoints != null) {
            for (ServiceEndpointData endpoint : (List<ServiceEndpointData>) endpoints) {
                out.writeStructBegin();
                if (endpoint.device != null) {
                    out.writeFieldBegin(DEVICE_ARG);
                    endpoint.device.write(out);
                    out.writeFieldEnd();
                }
                if (endpoint.serviceDescription != null) {
                    out.writeFieldBegin(ENDPOINT_SERVICE_FIELD);
                    endpoint.serviceDescription.write(out);
                    out.writeFieldEnd();
                }
                if (endpoint.channelIds != null) {
                    out.writeFieldBegin(ENDPOINT_CHANNELS_FIELD);
                    out.writeListBegin(new ListHeader((byte) 11, endpoint.channelIds.size()));
                    for (Object channel : endpoint.channelIds) {
                        out.writeString((String) channel);
                    }
                    out.writeListEnd();
                    out.writeFieldEnd();
                }
                out.writeFieldStop();
                out.writeStructEnd();
            }
        }
        out.writeListEnd();
        out.writeFieldEnd();
        end(out);
    }

    /**
     * Every search a refresh of the filter waited on has ended.
     */
    public final void refreshComplete(Map filter) throws ProtocolException {
        Protocol out = begin("refreshComplete");
        writeFilter(out, filter);
        end(out);
    }

    private void sendService(String name, Device device, ServiceDescription service, String explorerId) throws ProtocolException {
        Protocol out = begin(name);
        if (device != null) {
            out.writeFieldBegin(DEVICE_ARG);
            device.write(out);
            out.writeFieldEnd();
        }
        if (service != null) {
            out.writeFieldBegin(DESCRIPTION_ARG);
            service.write(out);
            out.writeFieldEnd();
        }
        if (explorerId != null) {
            out.writeFieldBegin(EXPLORER_ARG);
            out.writeString(explorerId);
            out.writeFieldEnd();
        }
        end(out);
    }

    private void sendName(String name, String explorerId) throws ProtocolException {
        Protocol out = begin(name);
        if (explorerId != null) {
            out.writeFieldBegin(NAME_ARG);
            out.writeString(explorerId);
            out.writeFieldEnd();
        }
        end(out);
    }

    private static void writeFilter(Protocol out, Map filter) throws ProtocolException {
        if (filter == null) {
            return;
        }
        out.writeFieldBegin(FILTER_ARG);
        out.writeMapBegin(new MapHeader((byte) 11, (byte) 11, filter.size()));
        for (Map.Entry entry : (java.util.Set<Map.Entry>) filter.entrySet()) {
            out.writeString((String) entry.getKey());
            out.writeString((String) entry.getValue());
        }
        out.writeMapEnd();
        out.writeFieldEnd();
    }

    private Protocol begin(String name) throws ProtocolException {
        Protocol out = this.outputProtocol;
        out.writeMessageBegin(new TMessage((byte) 1, ++this.seqId, name));
        out.writeStructBegin();
        return out;
    }

    private static void end(Protocol out) throws ProtocolException {
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeMessageEnd();
        ((Transport) out.transport).flush();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
