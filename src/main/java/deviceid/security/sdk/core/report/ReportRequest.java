/*
 * Plain input record that ReportMapper turns into an RPC data report request.
 */
package deviceid.security.sdk.core.report;

import java.util.Map;

/**
 * Data report request
 */
public class ReportRequest {

    public String os;

    public String rpcVersion;

    public String tokenA;

    public String tokenB;

    public String tokenC;

    public String tokenD;

    public Map<String, String> deviceData;
}
