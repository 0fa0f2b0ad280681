package cache;

import java.io.IOException;

/**
 * Processes the data provided by a Source into a Value.
 *
 * @param <T> The data within the Source.
 */
public interface Handler2<T, I>
{
    /**
     * Returns the Value produced from the source's data and currentValue.
     */
    Value process(Source<T> source, Value currentValue)
        throws IOException;

}
