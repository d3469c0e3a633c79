/*
 * Checks how CredentialStore.toConnectorError turns server status codes into ContextConnectorError
 * values, and that each connector error code is unique and lies between 1000 and 9999.
 */
package com.dorrizo.usercontext.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drasano.gimbalproximity.core.store.CredentialStore;
import com.zalsavo.faar.service.rest.BaseRestRequest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ContextConnectorErrorTest {

    @Test
    public void serverCodesMapToConnectorErrors() {
        // The code 10000 maps to an authentication failure, while 400 and 404 map to different
        // errors.
        assertEquals(ContextConnectorError.AUTHENTICATION_FAILURE, CredentialStore.toConnectorError(10000));
        assertEquals(ContextConnectorError.SERVER_ERROR, CredentialStore.toConnectorError(400));
        assertEquals(ContextConnectorError.NETWORK_ERROR, CredentialStore.toConnectorError(BaseRestRequest.NETWORK_ERROR));
        // A 401 and a 500 are both treated as network errors, like the request's own NETWORK_ERROR
        // code.
        assertEquals(ContextConnectorError.NETWORK_ERROR, CredentialStore.toConnectorError(401));
        assertEquals(ContextConnectorError.NETWORK_ERROR, CredentialStore.toConnectorError(500));
        assertEquals(ContextConnectorError.UNEXPECTED_CONTEXT_CONNECTOR_ERROR, CredentialStore.toConnectorError(404));
    }

    @Test
    public void errorCodesAreDistinctAndApartFromPassedThroughCodes() {
        Set<Integer> codes = new HashSet<Integer>();
        for (ContextConnectorError error : ContextConnectorError.values()) {
            int code = error.getErrorCode();
            // Set.add returns false when the code is already in the set, so a second error with
            // the same code fails here.
            assertTrue(error + " repeats a code", codes.add(code));
            // Codes below 1000 would overlap HTTP statuses such as 401 or 500, and 10000 and up
            // would overlap service codes such as the authentication failure above.
            assertTrue(error + " clashes with HTTP or service codes", code >= 1000 && code < 10000);
        }
    }
}
