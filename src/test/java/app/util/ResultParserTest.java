package app.util;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;

import app.request.PayRequest;

public class ResultParserTest {

    @Test
    public void parsesStatusMemoAndResult() {
        Map<String, String> map = ResultParser.parseResult(new PayRequest("o"),
                "resultStatus={9000};memo={done};result={a=1&b={2}}");
        assertEquals("9000", map.get(ResultParser.KEY_RESULT_STATUS));
        assertEquals("done", map.get(ResultParser.KEY_MEMO));
        assertEquals("a=1&b={2}", map.get(ResultParser.KEY_RESULT));
    }

    @Test
    public void malformedResultFallsBackToCanceled() {
        Map<String, String> map = ResultParser.parseResult(new PayRequest("o"), "garbage");
        assertEquals("6001", map.get(ResultParser.KEY_RESULT_STATUS));
        assertEquals("", map.get(ResultParser.KEY_RESULT));
    }
}
