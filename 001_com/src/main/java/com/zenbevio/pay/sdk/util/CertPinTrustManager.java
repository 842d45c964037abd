/*
 * Wraps the platform's default X509 trust manager for a given key store and adds a pin on the
 * server's first certificate. The constructor takes the first trust manager the default factory
 * builds and keeps it as the delegate. Client checks and accepted issuers go straight to the
 * delegate. Server checks run the delegate first, then compare a String hash of the first
 * certificate's issuer and subject names with a fixed list.
 */
package com.zenbevio.pay.sdk.util;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

final class CertPinTrustManager implements X509TrustManager {
	
	/**
	 * Set only in the constructor and read by every callback, so an instance exists only if a
	 * delegate was found.
	 */
	private X509TrustManager delegate;
	/**
	 * Holds one pinned value; a server chain passes only if its computed name hash equals an entry
	 * here.
	 */
	private static final int[] pinnedHashes = new int[]{1373588620};
	
	public CertPinTrustManager(KeyStore keyStore) {
		X509TrustManager trustManager = null;
		try {
			// A null keyStore makes the factory fall back to the platform's default trust store.
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore);
			TrustManager[] trustManagers = factory.getTrustManagers();
			if(trustManagers.length == 0) {
				throw new NoSuchAlgorithmException("no trust manager found");
			} else {
				// Throws ClassCastException, rethrown below, if the first manager is not an
				// X509TrustManager.
				trustManager = (X509TrustManager)trustManagers[0];
				this.delegate = trustManager;
			}
		} catch (Throwable thrown) {
			// Any failure, checked or not, leaves the constructor unchanged in type through
			// rethrowUnchecked, so callers never see a wrapped exception.
			throw rethrowUnchecked(thrown);
		}
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		this.delegate.checkClientTrusted(chain, authType);
	}
	
	// Accepts the server only if the chain is trusted by the key store and the hash of the first certificate's issuer and subject names is pinned.
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// A null or empty chain throws CertificateException before the delegate is asked.
		if(chain != null && chain.length > 0) {
			// Runs before the pin test, so a chain the key store rejects fails with the delegate's
			// own exception.
			this.delegate.checkServerTrusted(chain, authType);
			boolean found = false;
			X509Certificate certificate = chain[0];
			X500Principal issuer = certificate.getIssuerX500Principal();
			X500Principal subject = certificate.getSubjectX500Principal();
			StringBuilder builder = new StringBuilder(String.valueOf(issuer.getName()));
			builder.append(subject.getName());
			// getName returns RFC 2253 form; issuer "CN=A" and subject "CN=B" give "CN=ACN=B",
			// which is then hashed with String.hashCode.
			int hash = builder.toString().hashCode();
			int[] hashes;
			int count = (hashes = pinnedHashes).length;
			
			// Every entry is compared with no early exit; found can only turn true.
			for(int index = 0; index < count; ++index) {
				int pinned = hashes[index];
				if(pinned == hash) {
					found = true;
				}
			}
			
			if(!found) {
				throw new CertificateException();
			}
		} else {
			throw new CertificateException();
		}
	}
	
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return this.delegate.getAcceptedIssuers();
	}
	
	/**
	 * Type erasure turns the cast into a no-op, so any Throwable leaves without being declared;
	 * the RuntimeException return type lets callers write "throw" so the compiler sees the path
	 * end, though it never returns.
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
