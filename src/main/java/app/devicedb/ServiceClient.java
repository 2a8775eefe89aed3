/*
 * Turns each device-service call into one request message and then blocks until the matching reply
 * has been read. Every method follows the same path. It raises seqId, writes a message header and
 * an argument struct to outputProtocol, and flushes that protocol's transport. It then reads the
 * reply header from inputProtocol and throws on an exception reply or a differing sequence number.
 * Last, it decodes field 0 of the result struct, or for void calls hands the body to
 * ServiceResult. The two protocols and seqId are shared by all calls, so each reply is consumed
 * before the method returns, and every failure leaves through rethrow unwrapped.
 */
package app.devicedb;

import java.util.List;

import protocol.Protocol;
import rpc.ApplicationException;
import rpc.Iface;
import rpc.ProtocolException;
import wire.Transport;
import codecutil.ProtocolUtil;
import wire.ListHeader;
import wire.TField;
import wire.TMessage;

/**
 * Client stub: each call is written as a message to the output protocol and
 * its reply is read back from the input protocol.
 */
public final class ServiceClient implements Iface, ServiceInterface {
    /**
     * Replies are only read from this protocol, after the request on outputProtocol has been
     * flushed.
     */
    public final Protocol inputProtocol;
    /**
     * Requests are only written here, and after each message its transport is cast to Transport
     * and flushed.
     */
    public final Protocol outputProtocol;
    /**
     * Raised by one before each request and compared with the reply header's seqId. It starts at
     * 0, so the first call sends 1. It is public and shared by every method, so calls on one
     * instance have to run one at a time for the comparison to hold.
     */
    public int seqId;

    /**
     * Stores both protocols exactly as given; nothing is read or written until the first call.
     */
    public ServiceClient(Protocol inputProtocol, Protocol outputProtocol) {
        this.inputProtocol = inputProtocol;
        this.outputProtocol = outputProtocol;
    }

    /**
     * Sends listener as a struct field only when it is non-null, while connectionEstablished is
     * always written. It then closes the struct and the message inline, in the same order
     * writeArgsEnd uses. Although the method returns nothing, it still waits for a reply header,
     * and ServiceResult with code 3 consumes the body.
     */
    @Override
    public final void registerUserListener(DeviceCallback listener, boolean connectionEstablished) {
        try {
            // Pre-increment makes the header and the later check use the same number; for example,
            // seqId 4 becomes 5 in both places.
            final TMessage message = new TMessage((byte) 1, ++seqId, "registerUserListener");
            final Protocol prot = outputProtocol;
            prot.writeMessageBegin(message);

            // Payload
            {
                prot.writeStructBegin();
                if (listener != null) {
                    prot.writeFieldBegin(ArgFields.REGISTER_LISTENER_FIELD);
                    listener.write(prot);
                    prot.writeFieldEnd();
                }
                prot.writeFieldBegin(ArgFields.CONNECTION_ESTABLISHED_FIELD);
                prot.writeBool(connectionEstablished);
                prot.writeFieldEnd();
                prot.writeFieldStop();
                prot.writeStructEnd();
                // The message end closes the request, and the flush that follows pushes the
                // buffered bytes out before the reply is awaited on inputProtocol.
                prot.writeMessageEnd();
                ((Transport) prot.transport).flush();
            }

            //validate Response
            final Protocol prot1 = inputProtocol;
            final TMessage receiveMessage = prot1.readMessageBegin();
            // A reply of type 3 carries an ApplicationException. It is decoded and its message end
            // read, so the input is left just past this reply, and then it is thrown; the catch
            // below passes it on unchanged.
            if (receiveMessage.type == 3) {
                final ApplicationException x = ApplicationException.read(prot1);
                prot1.readMessageEnd();
                throw x;
            }
            // The reply must carry the seqId this call sent. On a mismatch, an
            // ApplicationException with code 4 is thrown right after the header, before any body
            // is read.
            if (receiveMessage.seqId != seqId) {
                throw new ApplicationException(4, "registerUserListener failed: out of sequence response");
            }

            // Result Sequence Handler
            {
                // The void result body is consumed by ServiceResult; each void method passes its
                // own code here (3, 0, 4 or 5) before reading the message end.
                new ServiceResult(3).read(prot1);
                prot1.readMessageEnd();
            }
            return;
        } catch (Throwable thrown) {
            // Catches everything, including the ApplicationExceptions thrown above, and rethrows
            // each one as it is, so checked protocol errors escape a method that declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Writes the flag as a bool field that is always present, then decodes the UserInfo reply
     * inline rather than through a read method on the struct. Field 0 of type 12 holds the struct,
     * and inside it, string fields 1, 2 and 3 fill userId, firstName and lastName.
     */
    @Override
    public final UserInfo getCurrentUserInfo(boolean unused) {
        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "getCurrentUserInfo");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Args Sequence Handler
            {
                prot.writeStructBegin();
                prot.writeFieldBegin(ArgFields.USER_INFO_FLAG_FIELD);
                prot.writeBool(unused);
                prot.writeFieldEnd();
                prot.writeFieldStop();
                prot.writeStructEnd();
                prot.writeMessageEnd();
                ((Transport) prot.transport).flush();
            }

            final Protocol prot1 = this.inputProtocol;
            TMessage message1 = prot1.readMessageBegin();
            if (message1.type == 3) {
                ApplicationException exception = ApplicationException
                        .read(prot1);
                prot1.readMessageEnd();
                throw exception;
            }
            if (message1.seqId != seqId) {
                throw new ApplicationException(4,
                        "getCurrentUserInfo failed: out of sequence response");
            }

            // Return Sequence Handler
            prot1.readStructBegin();
            // Stays null until a field 0 struct arrives, so a reply that ends without one is
            // thrown as code 5 instead of returning null.
            UserInfo success = null;
            while (true) {
                TField field = prot1.readFieldBegin();
                byte type = field.type;
                // Type 0 marks the end of the result struct. The loop is left only here, after the
                // struct end and the message end have both been read.
                if (type == 0) {
                    prot1.readStructEnd();
                    prot1.readMessageEnd();
                    if (success == null) {
                        throw new ApplicationException(5,
                                "getCurrentUserInfo failed: unknown result");
                    }
                    return success;
                }
                // Field 0 carries the returned struct; its string fields are read in place
                if (field.id == 0 && type == 12) {
                    // A second field 0 would replace the earlier result. Any UserInfo fields the
                    // reply omits stay as new UserInfo() left them.
                    success = new UserInfo();
                    prot1.readStructBegin();
                    while (true) {
                        TField userField = prot1.readFieldBegin();
                        byte userType = userField.type;
                        // This type 0 ends only the inner UserInfo struct. The outer loop then
                        // reads its own readFieldEnd and the next result field.
                        if (userType == 0) {
                            prot1.readStructEnd();
                            break;
                        }
                        short id = userField.id;
                        // Routes by id first and then by type. Id 2 with type 11 sets firstName,
                        // while id 2 with type 8, or id 7 with any type, goes to
                        // ProtocolUtil.skip. That call consumes the value according to its type so
                        // the following field header is read at the right place.
                        if (id != 1) {
                            if (id != 2) {
                                if (id == 3 && userType == 11) {
                                    success.lastName = prot1.readString();
                                } else {
                                    ProtocolUtil.skip(prot1, userType);
                                }
                            } else if (userType == 11) {
                                success.firstName = prot1.readString();
                            } else {
                                ProtocolUtil.skip(prot1, userType);
                            }
                        } else if (userType == 11) {
                            success.userId = prot1.readString();
                        } else {
                            ProtocolUtil.skip(prot1, userType);
                        }
                        // Closes every inner field, whether its value was read or skipped.
                        prot1.readFieldEnd();
                    }
                } else {
                    // Any other result field, such as id 1 or field 0 with a type other than 12,
                    // is skipped by its type.
                    ProtocolUtil.skip(prot1, type);
                }
                prot1.readFieldEnd();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends sid as a field only when it is non-null, and returns the DeviceCallback that is read,
     * through its own read method, from result field 0.
     */
    @Override
    public final DeviceCallback getDataExporterFor(String sid) {
        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "getDataExporterFor");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Args Sequence
            {
                prot.writeStructBegin();
                if (sid != null) {
                    prot.writeFieldBegin(ArgFields.DATA_EXPORTER_SID_FIELD);
                    prot.writeString(sid);
                    prot.writeFieldEnd();
                }
                // Ends the request with a stop field, struct end and message end, the same
                // sequence registerUserListener writes inline; the flush follows.
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            final Protocol prot1 = this.inputProtocol;
            {
                TMessage message1 = prot1.readMessageBegin();
                if (message1.type == 3) {
                    final ApplicationException exception = ApplicationException
                            .read(prot1);
                    prot1.readMessageEnd();
                    throw exception;
                }
                if (message1.seqId != seqId) {
                    throw new ApplicationException(4,
                            "getDataExporterFor failed: out of sequence response");
                }
            }

            // Result Sequence Handler
            {
                prot1.readStructBegin();
                DeviceCallback success = null;
                while (true) {
                    TField field = prot1.readFieldBegin();
                    byte type = field.type;
                    if (type == 0) {
                        prot1.readStructEnd();
                        prot1.readMessageEnd();
                        if (success == null) {
                            throw new ApplicationException(5,
                                    "getDataExporterFor failed: unknown result");
                        }
                        return success;
                    }
                    // Only field 0 of type 12 becomes the result. For example, field 0 of type 11
                    // or field 1 of type 12 is skipped, and if nothing else arrives, the call ends
                    // in code 5.
                    if (field.id != 0 || type != 12) {
                        ProtocolUtil.skip(prot1, type);
                    } else {
                        success = new DeviceCallback();
                        success.read(prot1);
                    }
                    prot1.readFieldEnd();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Takes no arguments, so the request body is whatever ServiceResult with code 2 writes, not a
     * struct built here. The reply is decoded the same way as in getDataExporterFor and yields a
     * Device.
     */
    @Override
    public final Device getFullDeviceInfo() {
        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "getFullDeviceInfo");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Args Sequence
            {
                new ServiceResult(2).write(prot);
                prot.writeMessageEnd();
                ((Transport) prot.transport).flush();
            }

            final Protocol prot1 = this.inputProtocol;
            {
                TMessage message1 = prot1.readMessageBegin();
                if (message1.type == 3) {
                    final ApplicationException exception = ApplicationException
                            .read(prot1);
                    prot1.readMessageEnd();
                    throw exception;
                }
                if (message1.seqId != seqId) {
                    throw new ApplicationException(4,
                            "getFullDeviceInfo failed: out of sequence response");
                }
            }

            // Result Sequence Handler
            {
                prot1.readStructBegin();
                Device success = null;
                while (true) {
                    TField field = prot1.readFieldBegin();
                    byte type = field.type;
                    if (type == 0) {
                        prot1.readStructEnd();
                        prot1.readMessageEnd();
                        // A reply whose only field is, say, id 1 is skipped above and leaves
                        // success null, which leads to code 5 here.
                        if (success == null) {
                            throw new ApplicationException(5,
                                    "getFullDeviceInfo failed: unknown result");
                        }
                        return success;
                    }
                    if (field.id != 0 || type != 12) {
                        ProtocolUtil.skip(prot1, type);
                    } else {
                        success = new Device();
                        success.read(prot1);
                    }
                    prot1.readFieldEnd();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like getFullDeviceInfo, its request body comes from ServiceResult, here with code 1, and
     * field 0 is decoded as DeviceServices.
     */
    @Override
    public final DeviceServices getDeviceServices() {
        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "getDeviceServices");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Args Sequence
            {
                new ServiceResult(1).write(prot);
                prot.writeMessageEnd();
                ((Transport) prot.transport).flush();
            }

            final Protocol prot1 = this.inputProtocol;
            {
                TMessage message1 = prot1.readMessageBegin();
                if (message1.type == 3) {
                    final ApplicationException exception = ApplicationException
                            .read(prot1);
                    prot1.readMessageEnd();
                    throw exception;
                }
                if (message1.seqId != seqId) {
                    throw new ApplicationException(4,
                            "getDeviceServices failed: out of sequence response");
                }
            }

            // Result Sequence Handler
            {
                prot1.readStructBegin();
                DeviceServices success = null;
                while (true) {
                    TField field = prot1.readFieldBegin();
                    byte type = field.type;
                    if (type == 0) {
                        prot1.readStructEnd();
                        prot1.readMessageEnd();
                        if (success == null) {
                            throw new ApplicationException(5,
                                    "getDeviceServices failed: unknown result");
                        }
                        return success;
                    }
                    if (field.id != 0 || type != 12) {
                        ProtocolUtil.skip(prot1, type);
                    } else {
                        success = new DeviceServices();
                        success.read(prot1);
                    }
                    prot1.readFieldEnd();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The filter is sent under SERVICES_BY_SID_FILTER_FIELD and left out when null. The reply must
     * hold a DeviceServices in field 0.
     */
    @Override
    public final DeviceServices getDeviceServicesBySid(String filter) {

        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "getDeviceServicesBySid");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Payload
            {
                prot.writeStructBegin();
                if (filter != null) {
                    prot.writeFieldBegin(ArgFields.SERVICES_BY_SID_FILTER_FIELD);
                    prot.writeString(filter);
                    prot.writeFieldEnd();
                }
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            //validate Response
            final Protocol prot1 = inputProtocol;
            // Same reply checks as the other calls: an exception reply is read to its end and
            // thrown, and a differing seqId raises code 4.
            final TMessage receiveMessage = prot1.readMessageBegin();
            if (receiveMessage.type == 3) {
                final ApplicationException x = ApplicationException.read(prot1);
                prot1.readMessageEnd();
                throw x;
            }
            if (receiveMessage.seqId != seqId) {
                throw new ApplicationException(4, "getDeviceServicesBySid failed: out of sequence response");
            }

            // Result Sequence Handler
            {
                prot1.readStructBegin();
                DeviceServices success = null;
                while (true) {
                    TField field = prot1.readFieldBegin();
                    byte type = field.type;
                    if (type == 0) {
                        prot1.readStructEnd();
                        prot1.readMessageEnd();
                        if (success == null) {
                            throw new ApplicationException(5, "getDeviceServicesBySid failed: unknown result");
                        }
                        return success;
                    }
                    if (field.id != 0 || type != 12) {
                        ProtocolUtil.skip(prot1, type);
                    } else {
                        success = new DeviceServices();
                        success.read(prot1);
                    }
                    prot1.readFieldEnd();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    /**
     * Same request and reply shape as getDeviceServicesBySid, but the filter goes under
     * LOCAL_SERVICE_FILTER_FIELD and the result is decoded as a ServiceDescription.
     */
    @Override
    public final ServiceDescription getLocalService(String filter) {
        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "getLocalService");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Args Sequence
            {
                prot.writeStructBegin();
                if (filter != null) {
                    prot.writeFieldBegin(ArgFields.LOCAL_SERVICE_FILTER_FIELD);
                    prot.writeString(filter);
                    prot.writeFieldEnd();
                }
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            final Protocol prot1 = this.inputProtocol;
            {
                TMessage message1 = prot1.readMessageBegin();
                if (message1.type == 3) {
                    final ApplicationException exception = ApplicationException
                            .read(prot1);
                    prot1.readMessageEnd();
                    throw exception;
                }
                if (message1.seqId != seqId) {
                    throw new ApplicationException(4,
                            "getLocalService failed: out of sequence response");
                }
            }

            // Result Sequence Handler
            {
                prot1.readStructBegin();
                ServiceDescription success = null;
                while (true) {
                    TField field = prot1.readFieldBegin();
                    byte type = field.type;
                    if (type == 0) {
                        prot1.readStructEnd();
                        prot1.readMessageEnd();
                        if (success == null) {
                            throw new ApplicationException(5,
                                    "getLocalService failed: unknown result");
                        }
                        return success;
                    }
                    if (field.id != 0 || type != 12) {
                        ProtocolUtil.skip(prot1, type);
                    } else {
                        success = new ServiceDescription();
                        success.read(prot1);
                    }
                    prot1.readFieldEnd();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Mirrors registerUserListener without the bool. A null listener sends an argument struct with
     * no fields, and the void reply goes to ServiceResult with code 0.
     */
    @Override
    public final void deregisterUserListener(DeviceCallback listener) {
        try {
            final TMessage message = new TMessage((byte) 1, ++seqId, "deregisterUserListener");
            final Protocol prot = outputProtocol;
            prot.writeMessageBegin(message);

            // Payload
            {
                prot.writeStructBegin();
                if (listener != null) {
                    prot.writeFieldBegin(ArgFields.DEREGISTER_LISTENER_FIELD);
                    listener.write(prot);
                    prot.writeFieldEnd();
                }
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            //validate Response
            final Protocol prot1 = inputProtocol;
            final TMessage receiveMessage = prot1.readMessageBegin();
            if (receiveMessage.type == 3) {
                final ApplicationException x = ApplicationException.read(prot1);
                prot1.readMessageEnd();
                throw x;
            }
            if (receiveMessage.seqId != seqId) {
                throw new ApplicationException(4, "deregisterUserListener failed: out of sequence response");
            }

            // Result Sequence Handler
            {
                new ServiceResult(0).read(prot1);
                prot1.readMessageEnd();
            }
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Writes up to three fields, each left out when null, using the descriptors from
     * ServiceListing. It then waits for a void reply that ServiceResult with code 4 consumes.
     */
    @Override
    public final void remoteServicesFound(Device device, List<ServiceDescription> services, String sid) {
        try {
            final TMessage message = new TMessage((byte) 1, ++seqId, "remoteServicesFound");
            final Protocol prot = outputProtocol;
            prot.writeMessageBegin(message);

            // Payload
            {
                prot.writeStructBegin();
                if (device != null) {
                    prot.writeFieldBegin(ServiceListing.DEVICE_FIELD_DESC);
                    device.write(prot);
                    prot.writeFieldEnd();
                }
                if (services != null) {
                    prot.writeFieldBegin(ServiceListing.SERVICES_FIELD_DESC);
                    // The list header declares element type 12 and services.size(), so the loop
                    // must write exactly that many structs. An empty list still sends a header of
                    // size 0, while a null list sends no field.
                    prot.writeListBegin(new ListHeader((byte) 12, services.size()));
                    for (ServiceDescription service : services) {
                        service.write(prot);
                    }
                    prot.writeListEnd();
                    prot.writeFieldEnd();
                }
                if (sid != null) {
                    prot.writeFieldBegin(ServiceListing.NAME_FIELD_DESC);
                    prot.writeString(sid);
                    prot.writeFieldEnd();
                }
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            //validate Response
            final Protocol prot1 = inputProtocol;
            final TMessage receiveMessage = prot1.readMessageBegin();
            if (receiveMessage.type == 3) {
                final ApplicationException x = ApplicationException.read(prot1);
                prot1.readMessageEnd();
                throw x;
            }
            if (receiveMessage.seqId != seqId) {
                throw new ApplicationException(4, "remoteServicesFound failed: out of sequence response");
            }

            // Result Sequence Handler
            {
                new ServiceResult(4).read(prot1);
                prot1.readMessageEnd();
            }
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same layout as remoteServicesFound, but it uses LostServiceListing's descriptors and result
     * code 5; the method name is the only other difference.
     */
    @Override
    public final void remoteServicesLost(Device device, List<ServiceDescription> services, String sid) {
        try {
            final TMessage message = new TMessage((byte) 1, ++seqId, "remoteServicesLost");
            final Protocol prot = outputProtocol;
            prot.writeMessageBegin(message);

            // Payload
            {
                prot.writeStructBegin();
                if (device != null) {
                    prot.writeFieldBegin(LostServiceListing.DEVICE_FIELD_DESC);
                    device.write(prot);
                    prot.writeFieldEnd();
                }
                if (services != null) {
                    prot.writeFieldBegin(LostServiceListing.SERVICES_FIELD_DESC);
                    // As in remoteServicesFound, the declared size has to equal the number of
                    // structs the loop writes.
                    prot.writeListBegin(new ListHeader((byte) 12, services.size()));
                    for (ServiceDescription service : services) {
                        service.write(prot);
                    }
                    prot.writeListEnd();
                    prot.writeFieldEnd();
                }
                if (sid != null) {
                    prot.writeFieldBegin(LostServiceListing.NAME_FIELD_DESC);
                    prot.writeString(sid);
                    prot.writeFieldEnd();
                }
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            //validate Response
            final Protocol prot1 = inputProtocol;
            final TMessage receiveMessage = prot1.readMessageBegin();
            if (receiveMessage.type == 3) {
                final ApplicationException x = ApplicationException.read(prot1);
                prot1.readMessageEnd();
                throw x;
            }
            if (receiveMessage.seqId != seqId) {
                throw new ApplicationException(4, "remoteServicesLost failed: out of sequence response");
            }

            // Result Sequence Handler
            {
                new ServiceResult(5).read(prot1);
                prot1.readMessageEnd();
            }
            return;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Sends the DeviceServices and sid, each left out when null, and returns the DeviceServices
     * read from result field 0; a reply without that field ends in code 5.
     */
    @Override
    public final DeviceServices exchangeDeviceServices(DeviceServices deviceServices, String sid) {
        try {
            // Header
            final TMessage message = new TMessage((byte) 1, ++seqId,
                    "exchangeDeviceServices");
            final Protocol prot = this.outputProtocol;
            prot.writeMessageBegin(message);

            // Args Sequence
            {
                prot.writeStructBegin();
                if (deviceServices != null) {
                    // The struct is written through its own write method, between the field begin
                    // and field end written here.
                    prot.writeFieldBegin(ArgFields.EXCHANGE_SERVICES_FIELD);
                    deviceServices.write(prot);
                    prot.writeFieldEnd();
                }
                if (sid != null) {
                    prot.writeFieldBegin(ArgFields.EXCHANGE_SID_FIELD);
                    prot.writeString(sid);
                    prot.writeFieldEnd();
                }
                writeArgsEnd(prot);
                ((Transport) prot.transport).flush();
            }

            final Protocol prot1 = this.inputProtocol;
            {
                TMessage message1 = prot1.readMessageBegin();
                if (message1.type == 3) {
                    final ApplicationException exception = ApplicationException
                            .read(prot1);
                    prot1.readMessageEnd();
                    throw exception;
                }
                if (message1.seqId != seqId) {
                    throw new ApplicationException(4,
                            "exchangeDeviceServices failed: out of sequence response");
                }
            }

            // Result Sequence Handler
            {
                prot1.readStructBegin();
                DeviceServices success = null;
                while (true) {
                    TField field = prot1.readFieldBegin();
                    byte type = field.type;
                    if (type == 0) {
                        prot1.readStructEnd();
                        prot1.readMessageEnd();
                        if (success == null) {
                            throw new ApplicationException(5,
                                    "exchangeDeviceServices failed: unknown result");
                        }
                        return success;
                    }
                    if (field.id != 0 || type != 12) {
                        ProtocolUtil.skip(prot1, type);
                    } else {
                        success = new DeviceServices();
                        success.read(prot1);
                    }
                    prot1.readFieldEnd();
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable tx) throws T {
        // At each call site T is inferred as RuntimeException, so the cast is unchecked and has no
        // effect at run time. The throw always happens, and the RuntimeException return type only
        // lets callers write throw rethrow(...).
        throw (T) tx;
    }

    /**
     * Ends an argument struct and its message: stop field, struct end, message end.
     */
    private static void writeArgsEnd(Protocol protocol) throws ProtocolException {
        // Every argument field must be written before this point; the stop field tells the reader
        // that the struct has no more fields.
        protocol.writeFieldStop();
        protocol.writeStructEnd();
        protocol.writeMessageEnd();
    }

}
