/*
 * Guice module that ties each server interface to its client implementation, so @Inject ServerApi
 * fields such as those in the tasks receive a GuahaoServerStubImpl, and the JSON API, response
 * parser and HTTP requester interfaces get their matching classes.
 */
package com.talvetor.server;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.talvetor.server.api.HttpRequester;
import com.talvetor.server.api.ServerApi;
import com.talvetor.server.api.ServerJsonApi;
import com.talvetor.server.client.GuahaoServerStubImpl;
import com.talvetor.server.client.RequestBuilderImpl;
import com.talvetor.server.client.ResponseParser;
import com.talvetor.server.client.ServerClientImpl;

/**
 * RoboGuice 模块 (res/values roboguice_modules): 服务器接口的实现, 全应用共用一个 ServerClientImpl
 */
public class ServerModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ServerApi.class).to(GuahaoServerStubImpl.class);
        bind(ServerJsonApi.class).to(RequestBuilderImpl.class);
        // The api interface and the client class are both named ResponseParser, so the interface
        // is written fully qualified.
        bind(com.talvetor.server.api.ResponseParser.class).to(ResponseParser.class);
        bind(HttpRequester.class).to(ServerClientImpl.class);
        bind(ServerClientImpl.class).in(Singleton.class);
    }
}
