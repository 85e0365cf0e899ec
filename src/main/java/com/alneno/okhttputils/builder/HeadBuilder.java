/*
 * Builds an HTTP HEAD request by reusing the URL, tag, parameters, headers and id gathered by
 * GetBuilder.
 */
package com.alneno.okhttputils.builder;

import com.alneno.okhttputils.request.OtherRequest;
import com.alneno.okhttputils.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        // The two nulls leave out a request body, and the "HEAD" method string is what separates
        // this from a GET.
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers,id).build();
    }
}
