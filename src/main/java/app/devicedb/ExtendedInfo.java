/*
 * Describes a device by class, maker, model and OS strings plus an optional capabilities
 * Dictionary. Every field may be null, and null means absent: the copy constructor, equalTo,
 * hashCode and toString all treat it that way. Two objects match when each field is either null on
 * both sides or equal on both sides. equals accepts only ExtendedInfo and then defers to equalTo,
 * and hashCode walks the fields in the same order, recording presence before each value. The
 * TField descriptors give the fields wire ids 1 to 7.
 */
package app.devicedb;

import java.io.Serializable;
import hashing.HashBuilder;
import wire.TField;

public final class ExtendedInfo implements Serializable{
    public static final TField deviceClassMajorDesc = new TField((byte) 11, (short) 1);
    public String deviceClassMajor;

    public static final TField deviceClassMinorDesc = new TField((byte) 11, (short) 2);
    public String deviceClassMinor;

    public static final TField manufacturerDesc = new TField((byte) 11, (short) 3);
    public String manufacturer;

    public static final TField modelDesc = new TField((byte) 11, (short) 4);
    public String model;

    public static final TField osMajorDesc = new TField((byte) 11, (short) 5);
    public String osMajor;

    public static final TField osMinorDesc = new TField((byte) 11, (short) 6);
    public String osMinor;

    /**
     * Field 7 is a nested struct, unlike the six string fields before it.
     */
    public static final TField capabilitiesDesc = new TField((byte) 12, (short) 7);
    public Dictionary capabilities;

    public ExtendedInfo() {
    }

    /**
     * Strings are shared with the source, which is enough because String is immutable.
     * capabilities gets its own Dictionary through that class's copy constructor, so changing the
     * copy's map leaves the source untouched. Null fields in the source stay null here.
     */
    public ExtendedInfo(ExtendedInfo other) {
        String deviceClassMajor = other.deviceClassMajor;
        if (deviceClassMajor != null) {
            this.deviceClassMajor = deviceClassMajor;
        }
        String deviceClassMinor = other.deviceClassMinor;
        if (deviceClassMinor != null) {
            this.deviceClassMinor = deviceClassMinor;
        }
        String manufacturer = other.manufacturer;
        if (manufacturer != null) {
            this.manufacturer = manufacturer;
        }
        String model = other.model;
        if (model != null) {
            this.model = model;
        }
        String osMajor = other.osMajor;
        if (osMajor != null) {
            this.osMajor = osMajor;
        }
        String osMinor = other.osMinor;
        if (osMinor != null) {
            this.osMinor = osMinor;
        }
        Dictionary dictionary = other.capabilities;
        if (dictionary != null) {
            this.capabilities = new Dictionary(dictionary);
        }
    }

    /**
     * Compares the seven fields in declaration order and returns false at the first mismatch. For
     * example, manufacturer null on both sides passes, but null on one side and "x" on the other
     * fails even when every other field matches. capabilities is compared through
     * Dictionary.equalTo, so its version and its map must both match.
     */
    public final boolean equalTo(ExtendedInfo that) {
        if (that == null) {
            return false;
        }
        boolean isSet_deviceClassMajor = this.deviceClassMajor != null;
        boolean isSet_deviceClassMajor2 = that.deviceClassMajor != null;
        if (isSet_deviceClassMajor || isSet_deviceClassMajor2) {
            if (!isSet_deviceClassMajor || !isSet_deviceClassMajor2 || !this.deviceClassMajor.equals(that.deviceClassMajor)) {
                return false;
            }
        }
        boolean isSet_deviceClassMinor = this.deviceClassMinor != null;
        boolean isSet_deviceClassMinor2 = that.deviceClassMinor != null;
        if (isSet_deviceClassMinor || isSet_deviceClassMinor2) {
            if (!isSet_deviceClassMinor || !isSet_deviceClassMinor2 || !this.deviceClassMinor.equals(that.deviceClassMinor)) {
                return false;
            }
        }
        boolean isSet_manufacturer = this.manufacturer != null;
        boolean isSet_manufacturer2 = that.manufacturer != null;
        if (isSet_manufacturer || isSet_manufacturer2) {
            if (!isSet_manufacturer || !isSet_manufacturer2 || !this.manufacturer.equals(that.manufacturer)) {
                return false;
            }
        }
        boolean isSet_model = this.model != null;
        boolean isSet_model2 = that.model != null;
        if (isSet_model || isSet_model2) {
            if (!isSet_model || !isSet_model2 || !this.model.equals(that.model)) {
                return false;
            }
        }
        boolean isSet_osMajor = this.osMajor != null;
        boolean isSet_osMajor2 = that.osMajor != null;
        if (isSet_osMajor || isSet_osMajor2) {
            if (!isSet_osMajor || !isSet_osMajor2 || !this.osMajor.equals(that.osMajor)) {
                return false;
            }
        }
        boolean isSet_osMinor = this.osMinor != null;
        boolean isSet_osMinor2 = that.osMinor != null;
        if (isSet_osMinor || isSet_osMinor2) {
            if (!isSet_osMinor || !isSet_osMinor2 || !this.osMinor.equals(that.osMinor)) {
                return false;
            }
        }
        boolean isSet_capabilities = this.capabilities != null;
        boolean isSet_capabilities2 = that.capabilities != null;
        if (isSet_capabilities || isSet_capabilities2) {
            if (!isSet_capabilities || !isSet_capabilities2 || !this.capabilities.equalTo(that.capabilities)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        if (that instanceof ExtendedInfo) {
            return equalTo((ExtendedInfo) that);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Writes a presence flag for every field and then the value only when it is present, in
        // the same order and with the same null handling as equalTo.
        HashBuilder _hb = new HashBuilder();
        boolean hasDeviceClassMajor = this.deviceClassMajor != null;
        _hb.appendBoolean(hasDeviceClassMajor);
        if (hasDeviceClassMajor) {
            _hb.append(this.deviceClassMajor);
        }
        boolean hasDeviceClassMinor = this.deviceClassMinor != null;
        _hb.appendBoolean(hasDeviceClassMinor);
        if (hasDeviceClassMinor) {
            _hb.append(this.deviceClassMinor);
        }
        boolean hasManufacturer = this.manufacturer != null;
        _hb.appendBoolean(hasManufacturer);
        if (hasManufacturer) {
            _hb.append(this.manufacturer);
        }
        boolean hasModel = this.model != null;
        _hb.appendBoolean(hasModel);
        if (hasModel) {
            _hb.append(this.model);
        }
        boolean hasOsMajor = this.osMajor != null;
        _hb.appendBoolean(hasOsMajor);
        if (hasOsMajor) {
            _hb.append(this.osMajor);
        }
        boolean hasOsMinor = this.osMinor != null;
        _hb.appendBoolean(hasOsMinor);
        if (hasOsMinor) {
            _hb.append(this.osMinor);
        }
        boolean hasCapabilities = this.capabilities != null;
        _hb.appendBoolean(hasCapabilities);
        if (hasCapabilities) {
            _hb.append(this.capabilities);
        }
        return _hb.hash;
    }

    @Override // java.lang.Object
    public final String toString() {
        // The OS fields are labelled OSMajor and OSMinor in the output, not by their field names.
        // With every field null the result is "ExtendedInfo(deviceClassMajor:null,
        // deviceClassMinor:null, manufacturer:null, model:null, OSMajor:null, OSMinor:null)".
        StringBuffer ret = new StringBuffer("ExtendedInfo(deviceClassMajor:");
        if (this.deviceClassMajor == null) {
            ret.append("null");
        } else {
            ret.append(this.deviceClassMajor);
        }
        ret.append(", ");
        ret.append("deviceClassMinor:");
        if (this.deviceClassMinor == null) {
            ret.append("null");
        } else {
            ret.append(this.deviceClassMinor);
        }
        ret.append(", ");
        ret.append("manufacturer:");
        if (this.manufacturer == null) {
            ret.append("null");
        } else {
            ret.append(this.manufacturer);
        }
        ret.append(", ");
        ret.append("model:");
        if (this.model == null) {
            ret.append("null");
        } else {
            ret.append(this.model);
        }
        ret.append(", ");
        ret.append("OSMajor:");
        if (this.osMajor == null) {
            ret.append("null");
        } else {
            ret.append(this.osMajor);
        }
        ret.append(", ");
        ret.append("OSMinor:");
        if (this.osMinor == null) {
            ret.append("null");
        } else {
            ret.append(this.osMinor);
        }
        // The capabilities part, with its leading separator, is written only when a Dictionary is
        // present, so it is left out entirely rather than shown as null.
        if (this.capabilities != null) {
            ret.append(", ");
            ret.append("capabilities:");
            if (this.capabilities == null) {
                ret.append("null");
            } else {
                ret.append(this.capabilities);
            }
        }
        ret.append(")");
        return ret.toString();
    }

}
