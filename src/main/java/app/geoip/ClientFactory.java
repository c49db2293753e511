package app.geoip;

import device.probe.ApplicationContextHolder;
import device.probe.ClientWrapper;
import device.probe.RequestAdapter;

import android.content.Context;

/**
 * 클라이언트 인스턴스를 생성하는 팩토리
 */
public final class ClientFactory {
    @W5.l_2
    private final ApplicationContextHolder delegate;

    public ClientFactory(@W5.l_2 Context context) {
        // Built once per factory and shared by every client this factory creates.
        this.delegate = new ApplicationContextHolder(context);
    }

    /**
     * 전달된 옵션으로 새로운 세션 클라이언트를 반환
     *
     * @param options 클라이언트 생성에 사용할 옵션
     */
    @W5.l_2
    public final SessionClient createClient(@W5.l_2 FingerprintOptions options) {
        // Each call wraps a new adapter, so options apply only to this client.
        return new ClientWrapper(new RequestAdapter(delegate, options));
    }
}
