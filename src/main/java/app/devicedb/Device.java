/*
 * Models a network device record and converts it to and from a field-tagged wire format through a
 * Protocol, covering a name, an identifier, a type code, nested extended info, a name-to-Route
 * map, account and family hints, an id and an optional protocol version. read and write walk the
 * same numbered fields, and each also decodes or encodes the nested ExtendedInfo, its capabilities
 * Dictionary and every Route inline. The setFields array records which primitive fields hold real
 * values; write, matches, hashCode and toString consult it, so every setter of those fields must
 * keep it up to date. equals and hashCode both skip extProtocolVersion while it is unset, which
 * keeps them consistent with each other.
 */
package app.devicedb;

import rpc.ProtocolException;
import hashing.HashBuilder;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import protocol.Protocol;
import codecutil.ProtocolUtil;
import wire.MapHeader;
import wire.TField;

/**
 * A mutable record with public fields. Reference fields use null to mean absent, while the two int
 * fields rely on the flags in setFields because an int cannot be null.
 */
public final class Device implements Serializable {
    /**
     * Each descriptor pairs a wire type code with a field id. The codes match the checks in read:
     * 11 is read with readString, 8 with readI32, 12 is a nested struct and 13 is a map.
     */
    public static final TField FRIENDLY_NAME_FIELD_DESC = new TField((byte) 11, (short) 1);
    public static final TField UUID_FIELD_DESC = new TField((byte) 11, (short) 2);
    public static final TField DEVICE_TYPE_FIELD_DESC = new TField((byte) 8, (short) 3);
    public static final TField EX_INFO_FIELD_DESC = new TField((byte) 12, (short) 4);
    public static final TField ROUTES_FIELD_DESC = new TField((byte) 13, (short) 5);
    public static final TField ACCOUNT_HINT_FIELD_DESC = new TField((byte) 11, (short) 6);
    public static final TField FAMILY_HINT_FIELD_DESC = new TField((byte) 11, (short) 7);
    public static final TField CDS_ID_FIELD_DESC = new TField((byte) 11, (short) 8);
    public static final TField EXT_PROTOCOL_VERSION_FIELD_DESC = new TField((byte) 8, (short) 9);
    public ExtendedInfo exInfo;
    public String friendlyName;
    public String accountHint;
    public String familyHint;
    /**
     * Holds a value even when never set, starting at 0. read and setDeviceType raise setFields[0]
     * when they fill it.
     */
    public int deviceType;
    /**
     * Counts as present only while setFields[1] is true. A stored 0 with the flag false is treated
     * as absent by write, matches, hashCode and toString.
     */
    public int extProtocolVersion;
    /**
     * A raw map that the code fills with String keys and Route values. It stays null until
     * putRoute, read or the copy constructor creates it.
     */
    public Map routes;
    public String cdsId;
    public String uuid;
    // [0]: deviceType set, [1]: extProtocolVersion set
    public final boolean[] setFields = new boolean[2];

    /**
     * Starts with every reference null, both ints at 0 and both presence flags false, so write
     * emits only deviceType.
     */
    public Device() {
    }

    /**
     * Builds a copy of another Device. Strings are shared because they are immutable, and
     * ExtendedInfo and each Route are passed through their own copy constructors. Null fields in
     * the source stay null here.
     */
    public Device(Device device) {
        boolean[] zArr = device.setFields;
        // Copies the presence flags first, so a source whose version is unset stays unset in the
        // copy.
        System.arraycopy(zArr, 0, this.setFields, 0, zArr.length);
        String str = device.friendlyName;
        if (str != null) {
            this.friendlyName = str;
        }
        String str2 = device.uuid;
        if (str2 != null) {
            this.uuid = str2;
        }
        this.deviceType = device.deviceType;
        ExtendedInfo extendedInfo = device.exInfo;
        if (extendedInfo != null) {
            this.exInfo = new ExtendedInfo(extendedInfo);
        }
        // Builds a new HashMap whatever map type the source holds. Keys are shared and every value
        // goes through new Route, so later putRoute calls on either Device leave the other
        // untouched.
        if (device.routes != null) {
            HashMap hashMap = new HashMap();
            for (Map.Entry entry : (Set<Map.Entry>) device.routes.entrySet()) {
                String str3 = (String) entry.getKey();
                Route route = (Route) entry.getValue();
                hashMap.put(str3, new Route(route));
            }
            this.routes = hashMap;
        }
        String str4 = device.accountHint;
        if (str4 != null) {
            this.accountHint = str4;
        }
        String str5 = device.familyHint;
        if (str5 != null) {
            this.familyHint = str5;
        }
        String str6 = device.cdsId;
        if (str6 != null) {
            this.cdsId = str6;
        }
        this.extProtocolVersion = device.extProtocolVersion;
    }

    /**
     * Field-by-field equality behind equals. For each reference field, both sides must be null, or
     * both non-null and equal. deviceType is compared directly with no check of its flag.
     * extProtocolVersion counts only when the flags agree.
     */
    public final boolean matches(Device device) {
        if (device == null) {
            return false;
        }
        String thisName = this.friendlyName;
        boolean thisHasName = thisName != null;
        String thatName = device.friendlyName;
        boolean thatHasName = thatName != null;
        // Applies the presence rule: a null name on one side and "TV" on the other returns false,
        // and two null names pass on to the next field.
        if ((thisHasName || thatHasName) && !(thisHasName && thatHasName && thisName.equals(thatName))) {
            return false;
        }
        String thisUuid = this.uuid;
        boolean thisHasUuid = thisUuid != null;
        String thatUuid = device.uuid;
        boolean thatHasUuid = thatUuid != null;
        if ((thisHasUuid || thatHasUuid) && !(thisHasUuid && thatHasUuid && thisUuid.equals(thatUuid))) {
            return false;
        }
        if (this.deviceType != device.deviceType) {
            return false;
        }
        ExtendedInfo thisExInfo = this.exInfo;
        boolean thisHasExInfo = thisExInfo != null;
        ExtendedInfo thatExInfo = device.exInfo;
        boolean thatHasExInfo = thatExInfo != null;
        // ExtendedInfo is compared with its own equalTo rather than equals.
        if ((thisHasExInfo || thatHasExInfo) && !(thisHasExInfo && thatHasExInfo && thisExInfo.equalTo(thatExInfo))) {
            return false;
        }
        Map thisRoutes = this.routes;
        boolean thisHasRoutes = thisRoutes != null;
        Map thatRoutes = device.routes;
        boolean thatHasRoutes = thatRoutes != null;
        // Map.equals compares entry by entry, so the result depends on the Route values' equals.
        if ((thisHasRoutes || thatHasRoutes) && !(thisHasRoutes && thatHasRoutes && thisRoutes.equals(thatRoutes))) {
            return false;
        }
        String thisAccountHint = this.accountHint;
        boolean thisHasAccountHint = thisAccountHint != null;
        String thatAccountHint = device.accountHint;
        boolean thatHasAccountHint = thatAccountHint != null;
        if ((thisHasAccountHint || thatHasAccountHint) && !(thisHasAccountHint && thatHasAccountHint && thisAccountHint.equals(thatAccountHint))) {
            return false;
        }
        String thisFamilyHint = this.familyHint;
        boolean thisHasFamilyHint = thisFamilyHint != null;
        String thatFamilyHint = device.familyHint;
        boolean thatHasFamilyHint = thatFamilyHint != null;
        if ((thisHasFamilyHint || thatHasFamilyHint) && !(thisHasFamilyHint && thatHasFamilyHint && thisFamilyHint.equals(thatFamilyHint))) {
            return false;
        }
        String thisCdsId = this.cdsId;
        boolean thisHasCdsId = thisCdsId != null;
        String thatCdsId = device.cdsId;
        boolean thatHasCdsId = thatCdsId != null;
        if ((thisHasCdsId || thatHasCdsId) && !(thisHasCdsId && thatHasCdsId && thisCdsId.equals(thatCdsId))) {
            return false;
        }
        // Two devices with version 0 match when neither has its flag set, but not when only one
        // was given 0 through setExtProtocolVersion. When both flags are unset, any leftover
        // values are ignored.
        boolean thisHasVersion = this.setFields[1];
        boolean thatHasVersion = device.setFields[1];
        return (!thisHasVersion && !thatHasVersion) || (thisHasVersion && thatHasVersion && this.extProtocolVersion == device.extProtocolVersion);
    }

    /**
     * Returns 0 rather than failing when no route map exists yet.
     */
    public final int routeCount() {
        Map map = this.routes;
        if (map == null) {
            return 0;
        }
        return map.size();
    }

    /**
     * The route comes first and its key second. The map is created on first use, and a key already
     * present has its route replaced.
     */
    public final void putRoute(Route route, String str) {
        if (this.routes == null) {
            this.routes = new HashMap();
        }
        this.routes.put(str, route);
    }

    /**
     * Decodes fields until a stop marker and assigns them onto this object. It never clears
     * earlier values or flags, so fields missing from the input keep whatever they held before,
     * and a field that appears twice keeps its last value.
     */
    public final void read(Protocol tProtocol) throws IOException, ProtocolException {
        Route route;
        tProtocol.readStructBegin();
        while (true) {
            TField readFieldBegin = tProtocol.readFieldBegin();
            byte b = readFieldBegin.type;
            // Type 0 is the stop marker that ends the struct. It is checked before the id, because
            // a stop carries no usable id.
            if (b == 0) {
                tProtocol.readStructEnd();
                return;
            }
            // An unknown id, or a known id with an unexpected type code, is skipped with
            // ProtocolUtil.skip. This keeps the stream aligned on the next field instead of
            // failing.
            switch (readFieldBegin.id) {
                case 1:
                    if (b == 11) {
                        this.friendlyName = tProtocol.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 2:
                    if (b == 11) {
                        this.uuid = tProtocol.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 3:
                    if (b == 8) {
                        this.deviceType = tProtocol.readI32();
                        // Records presence so that matches and hashCode treat the value as real.
                        // Every write emits this field, so a device that was written and then read
                        // back always has this flag set.
                        this.setFields[0] = true;
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 4:
                    if (b == 12) {
                        // nested ExtendedInfo struct, decoded inline
                        ExtendedInfo extendedInfo = new ExtendedInfo();
                        // exInfo is attached before its contents are decoded. If the stream fails
                        // partway through, the Device keeps a partly filled ExtendedInfo.
                        this.exInfo = extendedInfo;
                        tProtocol.readStructBegin();
                        while (true) {
                            TField readFieldBegin2 = tProtocol.readFieldBegin();
                            byte b2 = readFieldBegin2.type;
                            if (b2 != 0) {
                                switch (readFieldBegin2.id) {
                                    case 1:
                                        if (b2 == 11) {
                                            extendedInfo.deviceClassMajor = tProtocol.readString();
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    case 2:
                                        if (b2 == 11) {
                                            extendedInfo.deviceClassMinor = tProtocol.readString();
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    case 3:
                                        if (b2 == 11) {
                                            extendedInfo.manufacturer = tProtocol.readString();
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    case 4:
                                        if (b2 == 11) {
                                            extendedInfo.model = tProtocol.readString();
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    case 5:
                                        if (b2 == 11) {
                                            extendedInfo.osMajor = tProtocol.readString();
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    case 6:
                                        if (b2 == 11) {
                                            extendedInfo.osMinor = tProtocol.readString();
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    case 7:
                                        // Capabilities arrive as a struct nested two levels deep:
                                        // a Dictionary inside ExtendedInfo. It has its own
                                        // stop-terminated loop.
                                        if (b2 == 12) {
                                            Dictionary dictionary = new Dictionary();
                                            extendedInfo.capabilities = dictionary;
                                            tProtocol.readStructBegin();
                                            while (true) {
                                                TField readFieldBegin3 = tProtocol.readFieldBegin();
                                                byte b3 = readFieldBegin3.type;
                                                if (b3 != 0) {
                                                    short s = readFieldBegin3.id;
                                                    if (s == 1) {
                                                        // Only an i16 (type 6) is taken as the version, and
                                                        // setFlags[0] marks it as present.
                                                        if (b3 == 6) {
                                                            dictionary.version = tProtocol.readI16();
                                                            dictionary.setFlags[0] = true;
                                                        } else {
                                                            ProtocolUtil.skip(tProtocol, b3);
                                                        }
                                                    } else if (s != 2) {
                                                        ProtocolUtil.skip(tProtocol, b3);
                                                    } else if (b3 == 13) {
                                                        MapHeader readMapBegin = tProtocol.readMapBegin();
                                                        // Sizes the map at twice the announced entry count;
                                                        // for example, 3 entries give an initial capacity of
                                                        // 6.
                                                        dictionary.entries = new HashMap(readMapBegin.size * 2);
                                                        for (int i = 0; i < readMapBegin.size; i++) {
                                                            // Java evaluates arguments from left to right, so
                                                            // the first string is the key and the second the
                                                            // value. The header's declared key and value types
                                                            // are not checked, and every entry is read as two
                                                            // strings.
                                                            dictionary.entries.put(tProtocol.readString(), tProtocol.readString());
                                                        }
                                                        tProtocol.readMapEnd();
                                                    } else {
                                                        ProtocolUtil.skip(tProtocol, b3);
                                                    }
                                                    // Each Dictionary field is closed here whether it
                                                    // was decoded or skipped.
                                                    tProtocol.readFieldEnd();
                                                } else {
                                                    tProtocol.readStructEnd();
                                                    break;
                                                }
                                            }
                                            break;
                                        } else {
                                            ProtocolUtil.skip(tProtocol, b2);
                                            break;
                                        }
                                    default:
                                        ProtocolUtil.skip(tProtocol, b2);
                                        break;
                                }
                                // Closes the ExtendedInfo field just handled, after any of the
                                // seven cases or the default skip.
                                tProtocol.readFieldEnd();
                            } else {
                                tProtocol.readStructEnd();
                                break;
                            }
                        }
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                    }
                    break;
                case 5:
                    if (b == 13) {
                        // map of name -> Route struct, decoded inline
                        MapHeader readMapBegin2 = tProtocol.readMapBegin();
                        // Any route map already held is replaced, not merged. Duplicate keys in
                        // the stream leave fewer entries than the header announced, with the last
                        // Route kept.
                        this.routes = new HashMap(readMapBegin2.size * 2);
                        int i2 = 0;
                        while (i2 < readMapBegin2.size) {
                            // Each entry is a string key followed by an inline Route struct, and
                            // they must be read in that order.
                            String readString = tProtocol.readString();
                            route = new Route();
                            tProtocol.readStructBegin();
                            while (true) {
                                TField readFieldBegin4 = tProtocol.readFieldBegin();
                                byte b4 = readFieldBegin4.type;
                                if (b4 != 0) {
                                    short s2 = readFieldBegin4.id;
                                    // Route keeps its own presence flags: slot 0 is set by port
                                    // and slot 1 by securePort.
                                    boolean[] zArr = route.setFields;
                                    switch (s2) {
                                        case 1:
                                            if (b4 != 11) {
                                                ProtocolUtil.skip(tProtocol, b4);
                                                break;
                                            } else {
                                                route.ipv4 = tProtocol.readString();
                                                break;
                                            }
                                        case 2:
                                            if (b4 != 11) {
                                                ProtocolUtil.skip(tProtocol, b4);
                                                break;
                                            } else {
                                                route.ipv6 = tProtocol.readString();
                                                break;
                                            }
                                        case 3:
                                            if (b4 != 11) {
                                                ProtocolUtil.skip(tProtocol, b4);
                                                break;
                                            } else {
                                                route.interfaceName = tProtocol.readString();
                                                break;
                                            }
                                        case 4:
                                            if (b4 != 11) {
                                                ProtocolUtil.skip(tProtocol, b4);
                                                break;
                                            } else {
                                                route.mask = tProtocol.readString();
                                                break;
                                            }
                                        case 5:
                                            if (b4 != 8) {
                                                ProtocolUtil.skip(tProtocol, b4);
                                                break;
                                            } else {
                                                route.port = tProtocol.readI32();
                                                zArr[0] = true;
                                                break;
                                            }
                                        case 6:
                                            if (b4 != 8) {
                                                ProtocolUtil.skip(tProtocol, b4);
                                                break;
                                            } else {
                                                route.securePort = tProtocol.readI32();
                                                zArr[1] = true;
                                                break;
                                            }
                                        default:
                                            ProtocolUtil.skip(tProtocol, b4);
                                            break;
                                    }
                                    tProtocol.readFieldEnd();
                                } else {
                                    // A Route is stored and the entry counter advanced only at its
                                    // stop marker, so after readMapEnd the map holds up to size
                                    // complete Routes.
                                    tProtocol.readStructEnd();
                                    this.routes.put(readString, route);
                                    i2++;
                                    break;
                                }
                            }
                        }
                        // Runs after the header's entry count has been consumed.
                        tProtocol.readMapEnd();
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 6:
                    if (b == 11) {
                        this.accountHint = tProtocol.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 7:
                    if (b == 11) {
                        this.familyHint = tProtocol.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 8:
                    if (b == 11) {
                        this.cdsId = tProtocol.readString();
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                case 9:
                    if (b == 8) {
                        this.extProtocolVersion = tProtocol.readI32();
                        // Without this flag, write and matches would ignore the version that was
                        // just read.
                        this.setFields[1] = true;
                        break;
                    } else {
                        ProtocolUtil.skip(tProtocol, b);
                        break;
                    }
                default:
                    ProtocolUtil.skip(tProtocol, b);
                    break;
            }
            // Called after every top-level field, including skipped and unknown ones, to keep the
            // begin and end calls of the protocol paired.
            tProtocol.readFieldEnd();
        }
    }

    /**
     * Use this setter, or raise setFields[0] yourself, when assigning deviceType, so that the flag
     * matches the value.
     */
    public final void setDeviceType(int i) {
        this.deviceType = i;
        this.setFields[0] = true;
    }

    /**
     * Delegates to matches for any non-null Device. All other types and null give false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Device) {
            return matches((Device) obj);
        }
        return false;
    }

    /**
     * Assigning extProtocolVersion directly leaves the flag false, and the value then stays
     * invisible to write, matches, hashCode and toString.
     */
    public final void setExtProtocolVersion(int i) {
        this.extProtocolVersion = i;
        this.setFields[1] = true;
    }

    /**
     * Writes the fields in ascending id order, 1 to 9. Null references and an unset version are
     * left out, so read on the other side keeps its own values for those fields. Nested structs
     * are written inline, mirroring read.
     */
    public final void write(Protocol tProtocol) throws ProtocolException {
        tProtocol.writeStructBegin();
        if (this.friendlyName != null) {
            tProtocol.writeFieldBegin(FRIENDLY_NAME_FIELD_DESC);
            tProtocol.writeString(this.friendlyName);
            tProtocol.writeFieldEnd();
        }
        if (this.uuid != null) {
            tProtocol.writeFieldBegin(UUID_FIELD_DESC);
            tProtocol.writeString(this.uuid);
            tProtocol.writeFieldEnd();
        }
        // deviceType is written every time, whatever setFields[0] holds, so an unset type goes out
        // as 0.
        tProtocol.writeFieldBegin(DEVICE_TYPE_FIELD_DESC);
        tProtocol.writeI32(this.deviceType);
        tProtocol.writeFieldEnd();
        if (this.exInfo != null) {
            tProtocol.writeFieldBegin(EX_INFO_FIELD_DESC);
            ExtendedInfo extendedInfo = this.exInfo;
            // ExtendedInfo writes only its non-null fields, using the descriptors that class
            // defines. It closes with a stop marker, then the struct end, then the enclosing field
            // end at the end of this block.
            tProtocol.writeStructBegin();
            if (extendedInfo.deviceClassMajor != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.deviceClassMajorDesc);
                tProtocol.writeString(extendedInfo.deviceClassMajor);
                tProtocol.writeFieldEnd();
            }
            if (extendedInfo.deviceClassMinor != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.deviceClassMinorDesc);
                tProtocol.writeString(extendedInfo.deviceClassMinor);
                tProtocol.writeFieldEnd();
            }
            if (extendedInfo.manufacturer != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.manufacturerDesc);
                tProtocol.writeString(extendedInfo.manufacturer);
                tProtocol.writeFieldEnd();
            }
            if (extendedInfo.model != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.modelDesc);
                tProtocol.writeString(extendedInfo.model);
                tProtocol.writeFieldEnd();
            }
            if (extendedInfo.osMajor != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.osMajorDesc);
                tProtocol.writeString(extendedInfo.osMajor);
                tProtocol.writeFieldEnd();
            }
            if (extendedInfo.osMinor != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.osMinorDesc);
                tProtocol.writeString(extendedInfo.osMinor);
                tProtocol.writeFieldEnd();
            }
            if (extendedInfo.capabilities != null) {
                tProtocol.writeFieldBegin(ExtendedInfo.capabilitiesDesc);
                Dictionary dictionary = extendedInfo.capabilities;
                tProtocol.writeStructBegin();
                // The Dictionary version is written every time, even when its setFlags[0] is
                // false. The entries map follows only when it is non-null.
                tProtocol.writeFieldBegin(Dictionary.versionDesc);
                tProtocol.writeI16(dictionary.version);
                tProtocol.writeFieldEnd();
                if (dictionary.entries != null) {
                    tProtocol.writeFieldBegin(Dictionary.entriesDesc);
                    // The header declares string keys and string values and the current entry
                    // count, then each key is written straight before its value.
                    tProtocol.writeMapBegin(new MapHeader((byte) 11, (byte) 11, dictionary.entries.size()));
                    for (Map.Entry entry : (Set<Map.Entry>) dictionary.entries.entrySet()) {
                        tProtocol.writeString((String) entry.getKey());
                        tProtocol.writeString((String) entry.getValue());
                    }
                    tProtocol.writeMapEnd();
                    tProtocol.writeFieldEnd();
                }
                // Every nested struct ends with writeFieldStop before writeStructEnd; the stop
                // marker is what makes read's loop exit.
                tProtocol.writeFieldStop();
                tProtocol.writeStructEnd();
                tProtocol.writeFieldEnd();
            }
            tProtocol.writeFieldStop();
            tProtocol.writeStructEnd();
            tProtocol.writeFieldEnd();
        }
        if (this.routes != null) {
            tProtocol.writeFieldBegin(ROUTES_FIELD_DESC);
            // The route map header declares string keys (11) and struct values (12). Each Route is
            // then written as key, fields, stop marker and struct end.
            tProtocol.writeMapBegin(new MapHeader((byte) 11, (byte) 12, this.routes.size()));
            for (Map.Entry entry2 : (Set<Map.Entry>) this.routes.entrySet()) {
                tProtocol.writeString((String) entry2.getKey());
                Route route = (Route) entry2.getValue();
                tProtocol.writeStructBegin();
                if (route.ipv4 != null) {
                    tProtocol.writeFieldBegin(Route.ipv4Desc);
                    tProtocol.writeString(route.ipv4);
                    tProtocol.writeFieldEnd();
                }
                if (route.ipv6 != null) {
                    tProtocol.writeFieldBegin(Route.ipv6Desc);
                    tProtocol.writeString(route.ipv6);
                    tProtocol.writeFieldEnd();
                }
                if (route.interfaceName != null) {
                    tProtocol.writeFieldBegin(Route.interfaceNameDesc);
                    tProtocol.writeString(route.interfaceName);
                    tProtocol.writeFieldEnd();
                }
                if (route.mask != null) {
                    tProtocol.writeFieldBegin(Route.maskDesc);
                    tProtocol.writeString(route.mask);
                    tProtocol.writeFieldEnd();
                }
                // The two ports are optional. They follow Route.setFields, with [0] for port and
                // [1] for securePort, the same slots that read sets.
                boolean[] zArr = route.setFields;
                if (zArr[0]) {
                    tProtocol.writeFieldBegin(Route.portDesc);
                    tProtocol.writeI32(route.port);
                    tProtocol.writeFieldEnd();
                }
                if (zArr[1]) {
                    tProtocol.writeFieldBegin(Route.securePortDesc);
                    tProtocol.writeI32(route.securePort);
                    tProtocol.writeFieldEnd();
                }
                // Closes this Route so that read files it under its key and moves on to the next
                // entry.
                tProtocol.writeFieldStop();
                tProtocol.writeStructEnd();
            }
            tProtocol.writeMapEnd();
            tProtocol.writeFieldEnd();
        }
        if (this.accountHint != null) {
            tProtocol.writeFieldBegin(ACCOUNT_HINT_FIELD_DESC);
            tProtocol.writeString(this.accountHint);
            tProtocol.writeFieldEnd();
        }
        if (this.familyHint != null) {
            tProtocol.writeFieldBegin(FAMILY_HINT_FIELD_DESC);
            tProtocol.writeString(this.familyHint);
            tProtocol.writeFieldEnd();
        }
        if (this.cdsId != null) {
            tProtocol.writeFieldBegin(CDS_ID_FIELD_DESC);
            tProtocol.writeString(this.cdsId);
            tProtocol.writeFieldEnd();
        }
        // Written only when flagged, which is why a version set by direct assignment never reaches
        // the wire.
        if (this.setFields[1]) {
            tProtocol.writeFieldBegin(EXT_PROTOCOL_VERSION_FIELD_DESC);
            tProtocol.writeI32(this.extProtocolVersion);
            tProtocol.writeFieldEnd();
        }
        // The final stop marker ends the Device struct for the reader.
        tProtocol.writeFieldStop();
        tProtocol.writeStructEnd();
    }

    /**
     * Follows the same rules as matches. Each reference field adds a presence boolean and then,
     * only if the field is non-null, the value itself, so "absent" and "present" hash differently.
     * Objects that match therefore produce the same sequence of appends.
     */
    @Override
    public final int hashCode() {
        HashBuilder hashBuilder = new HashBuilder();
        String friendlyName = this.friendlyName;
        hashBuilder.appendBoolean(friendlyName != null);
        if (friendlyName != null) {
            hashBuilder.appendObject(friendlyName);
        }
        String uuid = this.uuid;
        hashBuilder.appendBoolean(uuid != null);
        if (uuid != null) {
            hashBuilder.appendObject(uuid);
        }
        // deviceType is always counted as present, just as matches compares it without a flag.
        hashBuilder.appendBoolean(true);
        hashBuilder.appendInt(this.deviceType);
        ExtendedInfo extendedInfo = this.exInfo;
        hashBuilder.appendBoolean(extendedInfo != null);
        if (extendedInfo != null) {
            hashBuilder.appendObject(extendedInfo);
        }
        Map map = this.routes;
        hashBuilder.appendBoolean(map != null);
        if (map != null) {
            hashBuilder.appendObject(map);
        }
        String accountHint = this.accountHint;
        hashBuilder.appendBoolean(accountHint != null);
        if (accountHint != null) {
            hashBuilder.appendObject(accountHint);
        }
        String familyHint = this.familyHint;
        hashBuilder.appendBoolean(familyHint != null);
        if (familyHint != null) {
            hashBuilder.appendObject(familyHint);
        }
        String cdsId = this.cdsId;
        hashBuilder.appendBoolean(cdsId != null);
        if (cdsId != null) {
            hashBuilder.appendObject(cdsId);
        }
        // The version is added only when flagged, so an unset leftover value cannot change the
        // hash of devices that match.
        boolean hasExtProtocolVersion = this.setFields[1];
        hashBuilder.appendBoolean(hasExtProtocolVersion);
        if (hasExtProtocolVersion) {
            hashBuilder.appendInt(this.extProtocolVersion);
        }
        // The result is whatever HashBuilder has accumulated in its hash field.
        return hashBuilder.hash;
    }

    /**
     * Always prints friendlyName, uuid and deviceType, writing "null" for a missing name or uuid.
     * The remaining fields appear only when present. For example, a device with only the name "TV"
     * and type 3 prints as Device(friendlyName:TV, uuid:null, deviceType:3).
     */
    @Override
    public final String toString() {
        StringBuffer stringBuffer = new StringBuffer("Device(");
        stringBuffer.append("friendlyName:");
        String str = this.friendlyName;
        if (str == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(str);
        }
        stringBuffer.append(", ");
        stringBuffer.append("uuid:");
        String str2 = this.uuid;
        if (str2 == null) {
            stringBuffer.append("null");
        } else {
            stringBuffer.append(str2);
        }
        stringBuffer.append(", ");
        stringBuffer.append("deviceType:");
        stringBuffer.append(this.deviceType);
        // Optional fields are left out entirely when absent, instead of printing as "null".
        if (this.exInfo != null) {
            stringBuffer.append(", ");
            stringBuffer.append("exInfo:");
            ExtendedInfo extendedInfo = this.exInfo;
            if (extendedInfo == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(extendedInfo);
            }
        }
        if (this.routes != null) {
            stringBuffer.append(", ");
            stringBuffer.append("routes:");
            Map map = this.routes;
            if (map == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(map);
            }
        }
        if (this.accountHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("accountHint:");
            String str3 = this.accountHint;
            if (str3 == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(str3);
            }
        }
        if (this.familyHint != null) {
            stringBuffer.append(", ");
            stringBuffer.append("familyHint:");
            String str4 = this.familyHint;
            if (str4 == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(str4);
            }
        }
        if (this.cdsId != null) {
            stringBuffer.append(", ");
            stringBuffer.append("cdsId:");
            String str5 = this.cdsId;
            if (str5 == null) {
                stringBuffer.append("null");
            } else {
                stringBuffer.append(str5);
            }
        }
        // The version is printed only while its flag is set, just as write sends it.
        if (this.setFields[1]) {
            stringBuffer.append(", ");
            stringBuffer.append("extProtocolVersion:");
            stringBuffer.append(this.extProtocolVersion);
        }
        stringBuffer.append(")");
        return stringBuffer.toString();
    }
}
