/*
 * Exposes a LoginService together with advert-fetch and login calls whose void signatures give no
 * result back to the caller.
 */
package mk.prv.delegates;

import mk.prv.services.LoginService;

public interface RestServicesProvider {
    public LoginService loginService();

    public void fetchAdverts(String type, String status);

    public void login(String mail, String password);

}
