// Stand-in for the location protocol's scan message, which is not served: a decoded message carrying a ReportBundle body.
package scan;

import app.settings.proto.ReportBundle;
import response.ScanResult;

public class ScanMode extends ScanResult {
    private ReportBundle body;

    public ReportBundle getBody() { return body; }
    public void setBody(ReportBundle body) { this.body = body; }
}
