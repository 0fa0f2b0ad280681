/*
 * Base for messages: subclasses override writeTo to emit their fields and mergeField to consume
 * the tags they know, while mergeFrom drives the read loop and skips everything else. A nested
 * message is read between enterRecursion, which reads its length and pushes it as a limit, and
 * checkLastTag, which restores the parent's limit.
 */
package app.telemetry;

import java.io.IOException;

public abstract class MessageBase {
    public void writeTo(CodedWriter output) throws IOException {

    }

    public void writeToQuietly(CodedWriter output){
        try {
            writeTo(output);
        } catch (IOException e) {
           // The exception is printed and not rethrown, so whatever writeTo wrote before failing
           // stays in the writer.
           e.printStackTrace();
        }
    }


    public int enterRecursion(CodedInputStream input)
            throws IOException {
        // The length prefix is consumed before the depth check, so a refused nesting has already
        // advanced the stream.
        int length = input.readRawVarint32();
        if (input.recursionDepth >= input.recursionLimit) {
            throw new RuntimeException("Protocol message had too many levels of nesting.  May be malicious.  "
                    + "Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
        }
        // The returned old limit must be handed to checkLastTag after the nested mergeFrom.
        final int oldLimit = input.pushLimit(length);
        ++input.recursionDepth;
        return oldLimit;
    }


    /**
     * Subclasses return true after reading the value for a tag they recognise; false leaves the
     * field to skipField in mergeFrom.
     */
    public boolean mergeField
            (
                    int tag,
                    CodedInputStream input
            ) throws IOException {




        return false;
    }

    public void checkLastTag(CodedInputStream inputStream, int l) {
        // Zero means the nested message ended exactly at its limit rather than on an end-group
        // tag.
        inputStream.checkLastTagWas(0);
        --inputStream.recursionDepth;
        inputStream.setCurrentLimit(l);

    }

    public MessageBase mergeFrom(CodedInputStream input)  {
            boolean done = false;
            while (!done) {
                try {

                    int tag = input.readTag();

                    if ( tag == 0){
                        done = true;
                    } else if (mergeField(tag, input)) {

                        // Field consumed by the subclass.
                    } else if (!input.skipField(tag)) {
                        done = true;
                    }
                } catch (Throwable t){
                    // Every failure, including the checks in CodedInputStream, is wrapped with the
                    // concrete class's simple name as its message.
                    throw new RuntimeException(this.getClass().getSimpleName(),t);
                }
            }
            return this;


    }


}
