/*
 * Decodes a tag-driven binary message into a tree of plain mutable objects. Some caller invokes
 * RouteResponse.parseField once per tag with a BufferReader. Scalar tags are read straight into
 * public fields. Nested-message tags build a fresh child, run its mergeFrom, and bracket that call
 * with pushLimit and popLimit on the shared reader before control returns to the parent. Repeated
 * tags append to lists, while a singular tag seen twice overwrites the earlier value. Unknown tags
 * are skipped and accepted in most types, but Recipient, both address types and Item reject them
 * by returning false.
 */
package app.settings.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wire.BufferReader;

import wire.Message;

public class RouteResponse extends Message {


    public int version;
    public String contentType;

    /**
     * Starts non-null, so the null check under tag 26 only matters if a caller has cleared it.
     * Each tag-26 occurrence adds exactly one Attribute.
     */
    public List<Attribute> attributes = new ArrayList<>();
    public Blob encryptedContent;
    public Status signerInfo;
    public Caption signedAttributes;
    /**
     * Unlike attributes, this list starts null and is created on the first tag 66. A message with
     * no recipients therefore leaves it null, and callers must check before iterating.
     */
    public List<Recipient> recipientInfos;
    public ContactInfo metadata;
    /**
     * Defaults to a zero-length array, so a message without tag 122 leaves an empty value here
     * rather than null.
     */
    public byte[] rawData = new byte[0];


    /**
     * Handles one tag per call: each branch reads exactly one value and returns true. A scalar tag
     * seen twice keeps the last value; for example, tag 8 carrying 1 and then 3 leaves version at
     * 3.
     */
    @Override
    public boolean parseField(int tag, BufferReader reader)
            throws IOException {

        if (tag == 8) {
            this.version = reader.readInt32();
            return true;
        } else if (tag == 18) {
            this.contentType = reader.readString();
            return true;
        } else if (tag == 26) {
            // Guards the add below in case the list was set to null after construction; parsing
            // then recreates it instead of failing.
            if (this.attributes == null) {
                this.attributes = new ArrayList<Attribute>();
            }
            // The int returned by pushLimit must be passed back to popLimit after the child's
            // mergeFrom. Dropping or reordering the pop would leave the limit set by pushLimit in
            // force for the remaining outer fields. Every nested branch in this file repeats the
            // same three-step pattern.
            int oldLimit = super.pushLimit(reader);
            this.attributes.add((Attribute) new Attribute().mergeFrom(reader));
            super.popLimit(reader, oldLimit);
            return true;
        } else if (tag == 34) {
            int oldLimit = super.pushLimit(reader);
            // Each occurrence builds a fresh ContactInfo, so a second tag 34 replaces the first
            // rather than merging into it. Tags 42, 50 and 58 behave the same way for their own
            // fields.
            this.metadata = (ContactInfo) new ContactInfo().mergeFrom(reader);
            super.popLimit(reader, oldLimit);
            return true;
        } else if (tag == 42) {
            int oldLimit = super.pushLimit(reader);
            this.signedAttributes = (Caption) new Caption().mergeFrom(reader);
            super.popLimit(reader, oldLimit);
            return true;
        } else if (tag == 50) {
            int oldLimit = super.pushLimit(reader);
            this.encryptedContent = (Blob) new Blob().mergeFrom(reader);
            super.popLimit(reader, oldLimit);
            return true;
        } else if (tag == 58) {
            int oldLimit = super.pushLimit(reader);
            this.signerInfo = (Status) new Status().mergeFrom(reader);
            super.popLimit(reader, oldLimit);
            return true;
        } else if (tag == 66) {
            if (this.recipientInfos == null) {
                this.recipientInfos = new ArrayList<Recipient>();
            }
            int oldLimit = super.pushLimit(reader);
            this.recipientInfos.add((Recipient) new Recipient().mergeFrom(reader));
            super.popLimit(reader, oldLimit);
            return true;
        } else if (tag == 122) {
            this.rawData = reader.readBytes();
            return true;
        } else {
            // Unrecognised tags are consumed by skipField and still reported as handled, so an
            // unknown field does not stop parsing at this level.
            reader.skipField(tag);
            return true;
        }
    }

    /**
     * Three version numbers. The first two are stored as long but read with readInt32, so a parsed
     * value is widened from int and can never exceed the int range.
     */
    public static class Attribute extends Message {

        public int patchVersion;
        public long majorVersion;
        public long minorVersion;


        {
            // Instance initializers set defaults before any parsing. An Attribute whose bytes
            // carry only tag 8 with value 5 ends as major 5, minor 2 and patch 3.
            majorVersion = 1L;
        }


        {
            minorVersion = 2L;
        }


        {
            patchVersion = 3;
        }

        @Override
        public boolean parseField(int tag, BufferReader reader) {
            if (tag == 8) {
                this.majorVersion = reader.readInt32();
                return true;
            } else if (tag == 16) {
                this.minorVersion = reader.readInt32();
                return true;
            } else if (tag == 24) {
                this.patchVersion = reader.readInt32();
                return true;
            } else {
                reader.skipField(tag);
                return true;
            }
        }
    }

    /**
     * Flat record of scalars, one string and one byte array. Tag 48 is the only value read with
     * readUInt32, and tag 56 is the only 64-bit read.
     */
    public static class Blob extends Message {

        public long expiresAt;
        public int count;
        public int offset;
        public int priority;
        public String name;
        public int size;
        public int kind;
        public byte[] data;

        @Override
        public boolean parseField(int tag, BufferReader reader) {
            if (tag == 8) {
                this.kind = reader.readInt32();
                return true;
            } else if (tag == 16) {
                this.priority = reader.readInt32();
                return true;
            } else if (tag == 24) {
                this.size = reader.readInt32();
                return true;
            } else if (tag == 32) {
                this.offset = reader.readInt32();
                return true;
            } else if (tag == 42) {
                this.name = reader.readString();
                return true;
            } else if (tag == 48) {
                this.count = reader.readUInt32();
                return true;
            } else if (tag == 56) {
                this.expiresAt = reader.readInt64();
                return true;
            } else if (tag == 98) {
                this.data = reader.readBytes();
                return true;
            } else {
                reader.skipField(tag);
                return true;
            }
        }
    }

    /**
     * Two-field message; unknown tags are skipped, as at the top level.
     */
    public static class Status extends Message {

        public String reason;
        public boolean enabled;

        @Override
        public boolean parseField(int tag, BufferReader reader) {
            if (tag == 8) {
                this.enabled = reader.readBool();
                return true;
            } else if (tag == 18) {
                this.reason = reader.readString();
                return true;
            } else {
                reader.skipField(tag);
                return true;
            }
        }
    }

    /**
     * Holds three doubles, a label, flags and four nested addresses. Tags 42 and 50 build
     * DetailedAddress, while 58 and 66 build the plainer GeoAddress.
     */
    public static class Recipient extends Message {

        public DetailedAddress issuerInfo;
        public double amount;
        public double fee;
        public GeoAddress publicKey;
        public String label;
        public DetailedAddress sender;
        public double rate;
        public int flags;
        public GeoAddress encryptedKey;

        @Override
        public boolean parseField(int tag, BufferReader reader)
                throws IOException {
            if (tag == 8) {
                this.rate = reader.readDouble();
                return true;
            } else if (tag == 16) {
                this.fee = reader.readDouble();
                return true;
            } else if (tag == 24) {
                this.amount = reader.readDouble();
                return true;
            } else if (tag == 34) {
                this.label = reader.readString();
                return true;
            } else if (tag == 42) {
                // Same push, merge and pop order as the outer message, one nesting level deeper.
                int oldLimit = super.pushLimit(reader);
                this.sender = (DetailedAddress) new DetailedAddress().mergeFrom(reader);
                super.popLimit(reader, oldLimit);
                return true;
            } else if (tag == 50) {
                int oldLimit = super.pushLimit(reader);
                this.issuerInfo = (DetailedAddress) new DetailedAddress().mergeFrom(reader);
                super.popLimit(reader, oldLimit);
                return true;
            } else if (tag == 58) {
                int oldLimit = super.pushLimit(reader);
                this.publicKey = (GeoAddress) new GeoAddress().mergeFrom(reader);
                super.popLimit(reader, oldLimit);
                return true;
            } else if (tag == 66) {
                int oldLimit = super.pushLimit(reader);
                this.encryptedKey = (GeoAddress) new GeoAddress().mergeFrom(reader);
                super.popLimit(reader, oldLimit);
                return true;
            } else if (tag == 72) {
                this.flags = reader.readInt32();
                return true;
            } else {
                // Unknown tags are not skipped here. The false result is left for the caller of
                // parseField to act on, unlike RouteResponse, which consumes such tags itself.
                return false;
            }
        }

        /**
         * Re-implements all six GeoAddress tags instead of delegating to super.parseField, then
         * adds tag 56 for floor. A tag added to GeoAddress must also be copied here, or
         * DetailedAddress will return false for it.
         */
        public static class DetailedAddress extends GeoAddress {

            public int floor;

            @Override
            public boolean parseField(int tag, BufferReader reader) {
                if (tag == 10) {
                    // Writes the inherited public fields of GeoAddress directly, so both types
                    // fill the same storage for tags 10 through 48.
                    this.city = reader.readString();
                    return true;
                } else if (tag == 18) {
                    this.street = reader.readString();
                    return true;
                } else if (tag == 24) {
                    this.altitude = reader.readDouble();
                    return true;
                } else if (tag == 32) {
                    this.longitude = reader.readDouble();
                    return true;
                } else if (tag == 42) {
                    this.country = reader.readString();
                    return true;
                } else if (tag == 48) {
                    this.zipCode = reader.readInt32();
                    return true;
                } else if (tag == 56) {
                    this.floor = reader.readInt32();
                    return true;
                } else {
                    return false;
                }
            }
        }

        /**
         * Base address type with six tags. Any other tag returns false, and that rule is inherited
         * in practice by DetailedAddress's own default branch.
         */
        public static class GeoAddress extends Message {

            public int zipCode;
            public double altitude;
            public double longitude;
            public String city;
            public String country;
            public String street;

            @Override
            public boolean parseField(int tag, BufferReader reader) {
                if (tag == 10) {
                    this.city = reader.readString();
                    return true;
                } else if (tag == 18) {
                    this.street = reader.readString();
                    return true;
                } else if (tag == 24) {
                    this.altitude = reader.readDouble();
                    return true;
                } else if (tag == 32) {
                    this.longitude = reader.readDouble();
                    return true;
                } else if (tag == 42) {
                    this.country = reader.readString();
                    return true;
                } else if (tag == 48) {
                    this.zipCode = reader.readInt32();
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Two-string message where a repeated tag keeps its last value and unknown tags are skipped.
     */
    public static class Caption extends Message {

        public String title;
        public String subtitle;

        @Override
        public boolean parseField(int tag, BufferReader reader) {
            if (tag == 10) {
                this.title = reader.readString();
                return true;
            } else if (tag == 18) {
                this.subtitle = reader.readString();
                return true;
            } else {
                reader.skipField(tag);
                return true;
            }
        }
    }

    /**
     * Handles fourteen tags. Thirteen of them are single strings where the last occurrence wins,
     * and only tag 82 nests, appending one Item per occurrence.
     */
    public static class ContactInfo extends Message {

        public String timezone;
        public String locale;
        public String logo;

        public String url;
        public String tags;
        public String description;
        /**
         * Starts as an empty list, so a message without tag 82 yields no items rather than null.
         */
        public List<Item> items = new ArrayList<>();
        public String fax;
        public String name;
        public String title;

        public String website;
        public String category;
        public String email;
        public String phone;

        @Override
        public boolean parseField(int tag, BufferReader reader)
                throws IOException {
            switch (tag) {
                case 10:
                    this.name = reader.readString();
                    return true;
                case 18:
                    this.description = reader.readString();
                    return true;
                case 26:
                    this.email = reader.readString();
                    return true;
                case 34:
                    this.phone = reader.readString();
                    return true;
                case 42:
                    this.website = reader.readString();
                    return true;
                case 50:
                    this.fax = reader.readString();
                    return true;
                case 58:
                    this.url = reader.readString();
                    return true;
                case 66:
                    this.logo = reader.readString();
                    return true;
                case 74:
                    this.title = reader.readString();
                    return true;
                case 82:
                    if (this.items == null) {
                        this.items = new ArrayList<Item>();
                    }
                    // This local is scoped to the whole switch body, so another nested case added
                    // later would need a different name or its own braces.
                    int oldLimit = super.pushLimit(reader);
                    this.items.add((Item) new Item().mergeFrom(reader));
                    super.popLimit(reader, oldLimit);
                    return true;
                case 90:
                    this.locale = reader.readString();
                    return true;
                case 98:
                    this.timezone = reader.readString();
                    return true;
                case 106:
                    this.category = reader.readString();
                    return true;
                case 114:
                    this.tags = reader.readString();
                    return true;
                default:
                    // As in the outer message, unknown tags are skipped and the call reports
                    // success.
                    reader.skipField(tag);
                    return true;
            }
        }

        /**
         * Handles eleven tags: seven strings, three ints read with readInt32 and one byte array.
         * Unlike its parent ContactInfo, it returns false for an unknown tag instead of skipping
         * it.
         */
        public static class Item extends Message {

            public byte[] thumbnail;
            public int count;
            public String key;
            public String label;

            public String caption;
            public String value;
            public String code;
            public String unit;
            public String text;
            public int height;
            public int width;

            @Override
            public boolean parseField(int tag, BufferReader reader) {
                switch (tag) {
                    case 10:
                        this.key = reader.readString();
                        return true;
                    case 18:
                        this.text = reader.readString();
                        return true;
                    case 26:
                        this.unit = reader.readString();
                        return true;
                    case 32:
                        this.width = reader.readInt32();
                        return true;
                    case 40:
                        this.height = reader.readInt32();
                        return true;
                    case 48:
                        this.count = reader.readInt32();
                        return true;
                    case 58:
                        this.label = reader.readString();
                        return true;
                    case 66:
                        this.value = reader.readString();
                        return true;
                    case 74:
                        this.code = reader.readString();
                        return true;
                    case 82:
                        this.caption = reader.readString();
                        return true;
                    case 122:
                        this.thumbnail = reader.readBytes();
                        return true;
                    default:
                        // Returning false here while the enclosing ContactInfo skips unknowns
                        // means the two levels handle extra fields differently.
                        return false;
                }
            }
        }
    }
}
