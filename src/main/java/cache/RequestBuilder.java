/*
 * Gathers a URL, an optional label and a callback, and passes them to a new Request.
 */
package cache;

public class RequestBuilder
{
    public final String url;
    public String label;
    public Callback callback;

    public RequestBuilder(String url)
    {
        this.url = url;
    }

    public RequestBuilder setLabel(String label)
    {
        this.label = label;
        return this;
    }


    /**
     * An unset label or callback reaches the Request as null.
     */
    public Request build()
    {
        return new Request(url, label, callback);
    }

    public RequestBuilder setCallback(Callback callback)
    {
        this.callback = callback;
        return this;
    }
}
