/*
 * Fetches temporary OSS credentials for the Alibaba OSS SDK by calling an auth server over HTTP
 * whenever the SDK asks for a federation token. The request carries fixed app version and platform
 * headers, plus the current account's access token when one exists. The reply body can first pass
 * through an optional decoder; it must then be JSON whose "data" object has StatusCode 200, and
 * that object's four credential fields become the token. Any failure along the way, including a
 * non-200 status, reaches the caller as a ClientException.
 */
package com.welraria.suembroidery.manager.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.welraria.suembroidery.manager.AccountManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AppOSSAuthCredentialsProvider extends OSSFederationCredentialProvider {
    private String mAuthServerUrl;
    /**
     * Optional; when null the response body is parsed as plain JSON.
     */
    private OSSAuthCredentialsProvider.AuthDecoder mDecoder;

    public AppOSSAuthCredentialsProvider(String authServerUrl) {
        this.mAuthServerUrl = authServerUrl;
    }

    public void setAuthServerUrl(String authServerUrl) {
        this.mAuthServerUrl = authServerUrl;
    }

    public void setDecoder(OSSAuthCredentialsProvider.AuthDecoder decoder) {
        this.mDecoder = decoder;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        try {
            URL url = new URL(this.mAuthServerUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("X-App-Version",String.valueOf(102));
            connection.setRequestProperty("X-App-Version-Name","1.0.2");
            connection.setRequestProperty("X-App-Platform","android");
            connection.setRequestProperty("Accept", "application/json");
            String accessToken = AccountManager.getInstance().getAccessToken();
            // A logged-out user still requests credentials, just without the Authorization header.
            if(!TextUtils.isEmpty(accessToken)){
                connection.setRequestProperty("Authorization",accessToken);
            }
            // Only the connect timeout (10 * 1000 = 10000 ms) is set; the read timeout is left at
            // the connection's default.
            connection.setConnectTimeout(1000 * 10);
            InputStream input = connection.getInputStream();
            String jsonText = IOUtils.readStreamAsString(input, "utf-8");
            if (this.mDecoder != null) {
                // The decoder sees the raw body before JSON parsing, so it can unwrap an encoded
                // response into the expected JSON text.
                jsonText = this.mDecoder.decode(jsonText);
            }

            JSONObject jsonObject = new JSONObject(jsonText);
            JSONObject data = jsonObject.optJSONObject("data");
            // optJSONObject returns null when "data" is missing, so getInt then throws, and that
            // is caught below and wrapped.
            int statusCode = data.getInt("StatusCode");
            if(statusCode != HttpURLConnection.HTTP_OK){
                // The error fields are read from the top-level object, not from "data"; if either
                // is absent, getString throws and that also ends as a ClientException.
                String errorCode = jsonObject.getString("ErrorCode");
                String errorMessage = jsonObject.getString("ErrorMessage");
                throw new ClientException("ErrorCode: "+errorCode+"| ErrorMessage: "+errorMessage);
            }
            String ak = data.getString("AccessKeyId");
            String sk = data.getString("AccessKeySecret");
            String token = data.getString("SecurityToken");
            String expiration = data.getString("Expiration");
            return new OSSFederationToken(ak, sk, token, expiration);
        } catch (Exception ex) {
            // Every exception, including the ClientException thrown above, is wrapped again, so
            // callers only ever see ClientException.
            throw new ClientException(ex);
        }
    }

    /**
     * Same single-method shape as the SDK decoder, but setDecoder takes the SDK's
     * OSSAuthCredentialsProvider.AuthDecoder, not this type.
     */
    public interface AuthDecoder {
        String decode(String encoded);
    }
}
