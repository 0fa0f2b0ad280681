/*
 * Decodes a tagged binary stream into a SyncMessage tree by overriding mergeField on each message
 * class. Each override switches on the raw key read for one field, assigns scalars directly and
 * builds nested messages by calling mergeFrom on a fresh instance. Every nested read is bracketed:
 * enterRecursion is called first, its returned int is kept, and checkLastTag receives that same
 * int after the child returns. Repeated children are appended once per occurrence, while a
 * singular message field that occurs again replaces its earlier value. Label, Profile,
 * Preferences, Status, Telemetry and SyncMessage itself skip unknown keys and return true;
 * Location2, the address types and Attachment return false for them.
 */
package app.telemetry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * mergeField changes a field only when that field's key appears, so absent fields keep their
 * initializer values.
 */
public class SyncMessage extends MessageBase {
    public int revision;
    public String deviceName;
    public Profile profile;
    /**
     * Starts as an empty list, so it is empty rather than null when key 26 never occurs;
     * mergeField also re-creates it if it has been set to null.
     */
    public List<Preferences> preferences = new ArrayList<>();
    public Label label;
    public Telemetry telemetry;
    public Status status;
    /**
     * Unlike preferences, this stays null until the first key 66 arrives, so a message with no
     * locations leaves it null.
     */
    public List<Location2> locations;
    /**
     * Stays an empty array rather than null when key 122 is absent (field 15, length-delimited: 15
     * << 3 | 2 = 122); a present key replaces the whole array.
     */
    public byte[] payload = new byte[0];

    // Tags are protobuf keys: (field number << 3) | wire type.
    @Override
    public boolean mergeField(int tag, CodedInputStream reader) throws IOException {
        switch (tag) {
            case 8:
                revision = reader.readInt32();
                return true;
            case 18:
                deviceName = reader.readString();
                return true;
            case 26:
                // Each key-26 occurrence adds one Preferences, so three occurrences give three
                // elements in arrival order.
                if (preferences == null) preferences = new ArrayList<>();
                // The int returned here is handed to checkLastTag once the child's mergeFrom
                // returns; each case keeps its own local so that each call pair stays matched.
                int limitThing = enterRecursion(reader);
                preferences.add((Preferences) new Preferences().mergeFrom(reader));
                checkLastTag(reader, limitThing);
                return true;
            case 34:
                // Each key-34 occurrence builds a new Profile, so a second occurrence replaces the
                // first instead of combining their fields; label, telemetry and status below
                // behave the same way.
                int limit = enterRecursion(reader);
                profile = (Profile) new Profile().mergeFrom(reader);
                checkLastTag(reader, limit);
                return true;
            case 42:
                int limit1 = enterRecursion(reader);
                label = (Label) new Label().mergeFrom(reader);
                checkLastTag(reader, limit1);
                return true;
            case 50:
                int limit2 = enterRecursion(reader);
                telemetry = (Telemetry) new Telemetry().mergeFrom(reader);
                checkLastTag(reader, limit2);
                return true;
            case 58:
                int limit3 = enterRecursion(reader);
                status = (Status) new Status().mergeFrom(reader);
                checkLastTag(reader, limit3);
                return true;
            case 66:
                // Key 66 is field 8, length-delimited (8 << 3 | 2); each occurrence appends one
                // Location2.
                if (locations == null) locations = new ArrayList<>();
                int limit4 = enterRecursion(reader);
                locations.add((Location2) new Location2().mergeFrom(reader));
                checkLastTag(reader, limit4);
                return true;
            case 122:
                payload = reader.readBytes();
                return true;
            // Unknown keys are consumed through skipField and reported as handled, so parsing
            // continues past fields this class does not declare.
            default:
                reader.skipField(tag);
                return true;
        }
    }

    /**
     * The four address fields share Address's parsing but are distinct subclasses, and the key
     * picks the slot: 42 delivery, 50 billing, 58 contact, 66 postal.
     */
    public static class Location2 extends MessageBase {
        public String name;
        public PostalAddress postal;
        public ContactAddress contact;
        public BillingAddress billing;
        public DeliveryAddress delivery;
        public double latitude;
        public double longitude;
        public double altitude;
        public int accuracy;

        @Override
        public boolean mergeField(int tag, CodedInputStream reader) throws IOException {
            // Keys 8, 16 and 24 are fields 1 to 3 and are read as doubles, and key 72 is field 9
            // (accuracy); the cases follow key value, not declaration order.
            switch (tag) {
                case 8:
                    latitude = reader.readDouble();
                    return true;
                case 16:
                    longitude = reader.readDouble();
                    return true;
                case 24:
                    altitude = reader.readDouble();
                    return true;
                case 34:
                    name = reader.readString();
                    return true;
                // Key 42 builds a DeliveryAddress, the only address subtype with its own
                // mergeField, so only this slot keeps a floor value (key 56).
                case 42:
                    int limit = enterRecursion(reader);
                    delivery = (DeliveryAddress) new DeliveryAddress().mergeFrom(reader);
                    checkLastTag(reader, limit);
                    return true;
                case 50:
                    int limit2 = enterRecursion(reader);
                    billing = (BillingAddress) new BillingAddress().mergeFrom(reader);
                    checkLastTag(reader, limit2);
                    return true;
                case 58:
                    int limit1 = enterRecursion(reader);
                    contact = (ContactAddress) new ContactAddress().mergeFrom(reader);
                    checkLastTag(reader, limit1);
                    return true;
                case 66:
                    int limit3 = enterRecursion(reader);
                    postal = (PostalAddress) new PostalAddress().mergeFrom(reader);
                    checkLastTag(reader, limit3);
                    return true;
                case 72:
                    accuracy = reader.readInt32();
                    return true;
                // Unlike SyncMessage, this default reads nothing for an unrecognised key and
                // returns false instead of skipping the field.
                default:
                    return false;
            }
        }

        /**
         * Adds no fields; it gives the postal slot its own type while parsing goes through
         * Address.mergeField.
         */
        public static class PostalAddress extends Address {
        }

        /**
         * Shared parsing for the postal, contact and billing subtypes; field numbers run street 1,
         * city 2, distance 3, elevation 4, country 5, zipCode 6.
         */
        public static class Address extends MessageBase {
            public String street;
            public String city;
            public String country;
            public int zipCode;
            public double elevation;
            public double distance;

            @Override
            public boolean mergeField(int tag, CodedInputStream reader) {
                // There is no throws clause, so any call added here that throws IOException must
                // be declared, as SyncMessage.mergeField does.
                switch (tag) {
                    case 10:
                        street = reader.readString();
                        return true;
                    case 18:
                        city = reader.readString();
                        return true;
                    case 24:
                        distance = reader.readDouble();
                        return true;
                    case 32:
                        elevation = reader.readDouble();
                        return true;
                    case 42:
                        country = reader.readString();
                        return true;
                    case 48:
                        zipCode = reader.readInt32();
                        return true;
                    // Key 56 falls here, so the postal, contact and billing types do not handle
                    // the floor field that DeliveryAddress reads.
                    default:
                        return false;
                }
            }
        }

        /**
         * Subtype for the contact slot (key 58 in Location2); parsing is inherited unchanged.
         */
        public static class ContactAddress extends Address {
        }

        /**
         * Subtype for the billing slot (key 50 in Location2); parsing is inherited unchanged.
         */
        public static class BillingAddress extends Address {
        }

        /**
         * This override repeats every case of Address instead of delegating to it, so a key added
         * to Address must also be added here before delivery addresses read it.
         */
        public static class DeliveryAddress extends Address {
            public int floor;

            @Override
            public boolean mergeField(int tag, CodedInputStream reader) {
                switch (tag) {
                    case 10:
                        street = reader.readString();
                        return true;
                    case 18:
                        city = reader.readString();
                        return true;
                    case 24:
                        distance = reader.readDouble();
                        return true;
                    case 32:
                        elevation = reader.readDouble();
                        return true;
                    case 42:
                        country = reader.readString();
                        return true;
                    case 48:
                        zipCode = reader.readInt32();
                        return true;
                    // Key 56 is field 7 as a varint; it is the only case here beyond those of
                    // Address.
                    case 56:
                        floor = reader.readInt32();
                        return true;
                    default:
                        return false;
                }
            }
        }
    }

    /**
     * Holds two string fields; any other key is skipped and counted as handled.
     */
    public static class Label extends MessageBase {
        public String text;
        public String color;

        @Override
        public boolean mergeField(int tag, CodedInputStream reader) {
            switch (tag) {
                case 10:
                    text = reader.readString();
                    return true;
                case 18:
                    color = reader.readString();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }

    /**
     * Holds contact strings plus repeated attachments, with field numbers 1 to 14; for example key
     * 82 is field 10 (10 << 3 | 2).
     */
    public static class Profile extends MessageBase {
        public String firstName;
        public String lastName;
        public String occupation;
        public String nickname;
        public String email;
        public String phone;
        public String website;
        public String company;
        public String title;
        public String bio;
        public String avatarUrl;
        public List<Attachment> attachments = new ArrayList<>();
        public String notes;
        public String tags;

        /**
         * The parameter named field holds the full key, not the field number: case 10 is field 1
         * (1 << 3 | 2).
         */
        @Override
        public boolean mergeField(int field, CodedInputStream reader) throws IOException {
            switch (field) {
                case 10:
                    firstName = reader.readString();
                    return true;
                case 18:
                    lastName = reader.readString();
                    return true;
                case 26:
                    email = reader.readString();
                    return true;
                case 34:
                    phone = reader.readString();
                    return true;
                case 42:
                    website = reader.readString();
                    return true;
                case 50:
                    company = reader.readString();
                    return true;
                case 58:
                    title = reader.readString();
                    return true;
                case 66:
                    bio = reader.readString();
                    return true;
                case 74:
                    avatarUrl = reader.readString();
                    return true;
                // Uses the same null guard and bracketing as the other repeated fields; each
                // key-82 occurrence appends one Attachment in arrival order.
                case 82:
                    if (attachments == null) attachments = new ArrayList<>();
                    int limitThing = enterRecursion(reader);
                    attachments.add((Attachment) new Attachment().mergeFrom(reader));
                    checkLastTag(reader, limitThing);
                    return true;
                case 90:
                    nickname = reader.readString();
                    return true;
                case 98:
                    occupation = reader.readString();
                    return true;
                case 106:
                    notes = reader.readString();
                    return true;
                case 114:
                    tags = reader.readString();
                    return true;
                default:
                    reader.skipField(field);
                    return true;
            }
        }

        /**
         * A leaf message with no nested children, so it never calls enterRecursion; keys 32, 40
         * and 48 are varint fields 4 to 6, and key 122 is field 15.
         */
        public static class Attachment extends MessageBase {
            public String kind;
            public String checksum;
            public String filename;
            public int width;
            public int height;
            public int sizeBytes;
            public String attachmentTitle;
            public String description;
            public String url;

            public String caption;
            /**
             * Stays null when key 122 is absent, unlike SyncMessage.payload, which starts as an
             * empty array.
             */
            public byte[] thumbnail;

            @Override
            public boolean mergeField(int field, CodedInputStream reader) {
                switch (field) {
                    case 10:
                        kind = reader.readString();
                        return true;
                    case 18:
                        checksum = reader.readString();
                        return true;
                    case 26:
                        filename = reader.readString();
                        return true;
                    case 32:
                        width = reader.readInt32();
                        return true;
                    case 40:
                        height = reader.readInt32();
                        return true;
                    case 48:
                        sizeBytes = reader.readInt32();
                        return true;
                    case 58:
                        attachmentTitle = reader.readString();
                        return true;
                    case 66:
                        description = reader.readString();
                        return true;
                    case 74:
                        url = reader.readString();
                        return true;
                    case 82:
                        caption = reader.readString();
                        return true;
                    case 122:
                        thumbnail = reader.readBytes();
                        return true;
                    // Returns false for unknown keys instead of skipping them, which matches
                    // Address rather than the enclosing Profile.
                    default:
                        return false;
                }
            }
        }
    }

    /**
     * Each instance is one entry in SyncMessage.preferences; the initial values 1, 2 and 3 remain
     * for any key that does not appear.
     */
    public static class Preferences extends MessageBase {
        public long refreshInterval = 1;
        public long retryDelay = 2;
        public int maxRetries = 3;

        @Override
        public boolean mergeField(int tag, CodedInputStream reader) {
            switch (tag) {
                case 8:
                    // The readInt32 result is widened to long, so values decoded into
                    // refreshInterval and retryDelay fit the int range even though the fields are
                    // declared long.
                    refreshInterval = reader.readInt32();
                    return true;
                case 16:
                    retryDelay = reader.readInt32();
                    return true;
                case 24:
                    maxRetries = reader.readInt32();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }

    /**
     * Key 8 (field 1, varint) is read as a boolean, and key 18 (field 2) as the message text.
     */
    public static class Status extends MessageBase {
        public boolean active;
        public String message;

        @Override
        public boolean mergeField(int tag, CodedInputStream reader) {
            switch (tag) {
                case 8:
                    active = reader.readBool();
                    return true;
                case 18:
                    message = reader.readString();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }

    /**
     * The key numbers jump after timestamp at key 56 (field 7) to sample at key 98 (field 12,
     * length-delimited).
     */
    public static class Telemetry extends MessageBase {
        public String hostname;
        public int cpuLoad;
        public int memoryUsage;
        public int diskUsage;
        public int uptime;
        public int errorCount;
        public long timestamp;
        /**
         * Stays null until key 98 arrives, unlike SyncMessage.payload, which starts as an empty
         * array.
         */
        public byte[] sample;

        @Override
        public boolean mergeField(int tag, CodedInputStream reader) {
            switch (tag) {
                case 8:
                    cpuLoad = reader.readInt32();
                    return true;
                case 16:
                    memoryUsage = reader.readInt32();
                    return true;
                case 24:
                    diskUsage = reader.readInt32();
                    return true;
                case 32:
                    uptime = reader.readInt32();
                    return true;
                case 42:
                    hostname = reader.readString();
                    return true;
                case 48:
                    errorCount = reader.readInt32();
                    return true;
                case 56:
                    // This is the only readInt64 call here; every other integer field is read with
                    // readInt32.
                    timestamp = reader.readInt64();
                    return true;
                case 98:
                    sample = reader.readBytes();
                    return true;
                default:
                    reader.skipField(tag);
                    return true;
            }
        }
    }
}
