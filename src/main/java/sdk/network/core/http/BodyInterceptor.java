package sdk.network.core.http;

import Rttaoritp.laapia;
import Rttaoritp.totdt;

import java.nio.charset.Charset;

import raareatr.dR_2;
import raareatr.lannoTec_2;
import sdk.network.core.http.api.Converter;
import tll.rtle.rtle.support.StringDecoder;

public abstract class BodyInterceptor implements Converter<totdt, laapia> {
    public abstract String decodeBody(String str);

    // hands a copy of the whole response body to decodeBody
    @Override
    public laapia convert(laapia response) {
        if (response == null) {
            decodeBody(null);
            return null;
        }
        dR_2 source = response.rdRe().al();
        lannoTec_2 buffer = null;
        try {
            source.request(Long.MAX_VALUE);
            buffer = source.rtle();
            decodeBody(buffer.clone().paR(Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
        return response;
    }
}
