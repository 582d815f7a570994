/*
 * Holds one RetrofitClient and hands out six API service wrappers built on it, each created only
 * the first time its getter is called. Every wrapper is built by an initializer that asks the
 * shared client for its rest service. Kotlin lazy() synchronizes that first creation, so
 * concurrent first calls still get the same instance, and later calls return it without
 * rebuilding. The class also suggests a thread count for request work, based on the processor
 * count. Nothing needs to be called in a particular order: any getter may be called first, and the
 * client already exists once the constructor returns.
 */
package com.fenvarex.appdetox.dinnertime.control.logic.network.service;

import com.fenvarex.appdetox.dinnertime.control.logic.network.RetrofitClient;
import com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing.BillingService;
import com.fenvarex.appdetox.dinnertime.control.logic.network.service.billing.BillingServiceImpl;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class NetworkService {

	public static final Companion Companion = new Companion(null);
	/**
	 * Property references for the six delegated properties, in getter order: index 0 is
	 * authNetworkService and index 5 is tokenNetworkService, matching the indices the getters
	 * read.
	 */
	static final /* synthetic */ KProperty[] $$delegatedProperties = new KProperty[]{
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkService.class), "authNetworkService",
					"getAuthNetworkService()Lcom/fenvarex/appdetox/dinnertime/control/logic/network/service/AuthNetworkService;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkService.class), "kidDeviceNetworkService",
					"getKidDeviceNetworkService()Lcom/fenvarex/appdetox/dinnertime/control/logic/network/service/KidDeviceNetworkService;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkService.class), "applicationNetworkService",
					"getApplicationNetworkService()Lcom/fenvarex/appdetox/dinnertime/control/logic/network/service/ApplicationNetworkService;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkService.class), "fileNetworkService",
					"getFileNetworkService()Lcom/fenvarex/appdetox/dinnertime/control/logic/network/service/FileNetworkService;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkService.class), "billingService",
					"getBillingService()Lcom/fenvarex/appdetox/dinnertime/control/logic/network/service/billing/BillingService;")),
			(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(NetworkService.class), "tokenNetworkService",
					"getTokenNetworkService()Lcom/fenvarex/appdetox/dinnertime/control/logic/network/service/TokenNetworkService;"))};
	/**
	 * Fallback used only when asking the runtime for its processor count throws; unlike a normal
	 * result, it is not doubled.
	 */
	private static final int DEFAULT_THREAD_COUNT = 4;
	/**
	 * Created in the constructor before any initializer can run, so every lazy initializer can
	 * read it safely on first access.
	 */
	private final RetrofitClient retrofitClient;
	private final Lazy authNetworkServiceLazy;
	private final Lazy kidDeviceNetworkServiceLazy;
	private final Lazy applicationNetworkServiceLazy;
	private final Lazy fileNetworkServiceLazy;
	private final Lazy billingServiceLazy;
	private final Lazy tokenNetworkServiceLazy;

	/**
	 * Returns twice the available processor count, so 4 cores give 8 and 1 core gives 2; if the
	 * runtime query throws, it returns 4 instead.
	 */
	public final int getMaxThreadCountForRequests() {
		int result;
		try {
			result = Runtime.getRuntime().availableProcessors();
		} catch (Throwable e) {
			return DEFAULT_THREAD_COUNT;
		}

		return result * 2;
	}

	public NetworkService() {
		// Must be assigned before the lazy holders are set up, because each initializer reads this
		// field when it eventually runs.
		this.retrofitClient = new RetrofitClient();

		// Each service is created lazily on first access.
		final class AuthNetworkServiceInitializer extends Lambda<AuthNetworkService> implements Function0<AuthNetworkService> {
			AuthNetworkServiceInitializer() {
				super(0);
			}

			@Override
			public final AuthNetworkService invoke() {
				return new AuthNetworkService(NetworkService.this.retrofitClient.getRestService());
			}
		}
		// The holder keeps the initializer until the first getValue() call, then caches the built
		// service for this NetworkService.
		this.authNetworkServiceLazy = LazyKt.lazy((Function0) new AuthNetworkServiceInitializer());

		final class KidDeviceNetworkServiceInitializer extends Lambda<KidDeviceNetworkService> implements Function0<KidDeviceNetworkService> {
			KidDeviceNetworkServiceInitializer() {
				super(0);
			}

			@Override
			public final KidDeviceNetworkService invoke() {
				// Unlike the other wrappers, this one also receives this NetworkService itself,
				// not just the rest service.
				return new KidDeviceNetworkService(NetworkService.this.retrofitClient.getRestService(), NetworkService.this);
			}
		}
		this.kidDeviceNetworkServiceLazy = LazyKt.lazy((Function0) new KidDeviceNetworkServiceInitializer());

		final class ApplicationNetworkServiceInitializer extends Lambda<ApplicationNetworkService> implements Function0<ApplicationNetworkService> {
			ApplicationNetworkServiceInitializer() {
				super(0);
			}

			@Override
			public final ApplicationNetworkService invoke() {
				return new ApplicationNetworkService(NetworkService.this.retrofitClient.getRestService());
			}
		}
		this.applicationNetworkServiceLazy = LazyKt.lazy((Function0) new ApplicationNetworkServiceInitializer());

		final class FileNetworkServiceInitializer extends Lambda<FileNetworkService> implements Function0<FileNetworkService> {
			FileNetworkServiceInitializer() {
				super(0);
			}

			@Override
			public final FileNetworkService invoke() {
				return new FileNetworkService(NetworkService.this.retrofitClient.getRestService());
			}
		}
		this.fileNetworkServiceLazy = LazyKt.lazy((Function0) new FileNetworkServiceInitializer());

		final class BillingServiceInitializer extends Lambda<BillingServiceImpl> implements Function0<BillingServiceImpl> {
			BillingServiceInitializer() {
				super(0);
			}

			@Override
			public final BillingServiceImpl invoke() {
				// The holder's static type is the BillingService interface, so callers only ever
				// see the interface, while BillingServiceImpl is the class actually built.
				return new BillingServiceImpl(NetworkService.this.retrofitClient.getRestService());
			}
		}
		this.billingServiceLazy = LazyKt.lazy((Function0) new BillingServiceInitializer());

		final class TokenNetworkServiceInitializer extends Lambda<TokenNetworkService> implements Function0<TokenNetworkService> {
			TokenNetworkServiceInitializer() {
				super(0);
			}

			@Override
			public final TokenNetworkService invoke() {
				return new TokenNetworkService(NetworkService.this.retrofitClient.getRestService());
			}
		}
		this.tokenNetworkServiceLazy = LazyKt.lazy((Function0) new TokenNetworkServiceInitializer());
	}

	/**
	 * Each getter reads its own entry of $$delegatedProperties, whose index matches the getter's
	 * position, and returns the cached or newly built value from the matching holder.
	 */
	public final AuthNetworkService getAuthNetworkService() {
		Lazy lazy = this.authNetworkServiceLazy;
		KProperty property = $$delegatedProperties[0];
		return (AuthNetworkService)lazy.getValue();
	}

	public final KidDeviceNetworkService getKidDeviceNetworkService() {
		Lazy lazy = this.kidDeviceNetworkServiceLazy;
		KProperty property = $$delegatedProperties[1];
		return (KidDeviceNetworkService)lazy.getValue();
	}

	public final ApplicationNetworkService getApplicationNetworkService() {
		Lazy lazy = this.applicationNetworkServiceLazy;
		KProperty property = $$delegatedProperties[2];
		return (ApplicationNetworkService)lazy.getValue();
	}

	public final FileNetworkService getFileNetworkService() {
		Lazy lazy = this.fileNetworkServiceLazy;
		KProperty property = $$delegatedProperties[3];
		return (FileNetworkService)lazy.getValue();
	}

	public final BillingService getBillingService() {
		Lazy lazy = this.billingServiceLazy;
		KProperty property = $$delegatedProperties[4];
		return (BillingService)lazy.getValue();
	}

	public final TokenNetworkService getTokenNetworkService() {
		Lazy lazy = this.tokenNetworkServiceLazy;
		KProperty property = $$delegatedProperties[5];
		return (TokenNetworkService)lazy.getValue();
	}

	/**
	 * Has no members beyond its constructors; the public constructor that takes a
	 * DefaultConstructorMarker simply delegates to the private one.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker utils) {
			this();
		}
	}
}
