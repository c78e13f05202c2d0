package com.meldero.callrecorder.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.meldero.callrecorder.http.HttpServerConfig.Mode;
import com.meldero.callrecorder.stub.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Register with the SMS code, then log in, through the app's request classes against the
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountRequestTest {

    private final StandInServer server = new StandInServer();

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("callrecorder.server", server.getUrl());
    }

    @After
    public void stopServer() {
        System.setProperty("callrecorder.server", "http://127.0.0.1:1");
        server.stop();
    }

    @Test
    public void registerThenLogIn() {
        GetVerifyingCodeRequest code = new GetVerifyingCodeRequest(Mode.Release);
        code.setMobile("13812345678");
        code.setAction(1);
        assertEquals(0, ((JSONResponse) code.execute()).getResult());

        RegisterRequestV2 register = new RegisterRequestV2(Mode.Release);
        register.setMobile("13812345678");
        register.setPassword("secret+1&2");
        register.setImsi("460001234567890");
        register.setCaptcha(server.getSmsCode("13812345678", 1));
        register.setOrigin("test");
        assertEquals(0, ((JSONResponse) register.execute()).getResult());

        LoginRequest login = new LoginRequest(Mode.Release);
        login.addParam("cmd", "login").addParam("mobile", "13812345678")
                .addParam("pwd", "secret+1&2").addParam("imsi", "460001234567890");
        LoginResult result = (LoginResult) login.execute();
        assertEquals(0, result.getResult());
        assertFalse(result.getSessionId().isEmpty());
        assertEquals(0, result.getVipType());
    }
}
