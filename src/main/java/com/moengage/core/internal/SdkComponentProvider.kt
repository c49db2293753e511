/*
 * Holds one lazily created component of each kind per SDK instance, keyed by the instance's
 * instanceId, so every caller asking with the same instance shares one controller, one set of
 * repositories and handlers, one logger and one REST client. Each getter first reads its map
 * without locking. Only on a miss does it enter a lock, read again, then create and store the
 * component. Most maps have a dedicated lock object, while REST clients and loggers lock on their
 * own map. clearCaches empties every map except the loggers, after which the next getter call for
 * an instance builds fresh components.
 */
package com.moengage.core.internal

import android.content.Context
import com.moengage.core.internal.analytics.AnalyticsModule
import com.moengage.core.internal.authorization.AuthorizationHandler
import com.moengage.core.internal.data.reports.ReportsHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.repository.BaseRepository
import com.moengage.core.internal.repository.RepositoryModule
import com.moengage.core.internal.repository.local.LocalRepository
import com.moengage.core.internal.repository.remote.RemoteRepository
import com.moengage.core.internal.repository.remote.RemoteRequestHandler
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.storage.StorageManager
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.user.deletion.DeletionHandler
import com.moengage.core.internal.user.registration.RegistrationHandler
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.RequestUtils

/**
 * Stores the sdk instance specific classes.
 */
internal object SdkComponentProvider {

    /**
     * Controller storage.
     */
    private val controllers = mutableMapOf<String, Controller>()
    /**
     * Each map below is paired with its own lock, so building one kind of component does not block
     * getters for another kind.
     */
    private val controllersLock = Any()

    private val analyticsModules = mutableMapOf<String, AnalyticsModule>()
    private val analyticsLock = Any()

    private val storages = mutableMapOf<String, StorageProvider>()
    private val storagesLock = Any()

    private val repositoryModules = mutableMapOf<String, RepositoryModule>()
    private val repositoryLock = Any()

    private val baseRepositories = mutableMapOf<String, BaseRepository>()
    private val baseRepositoriesLock = Any()

    private val reportsHandlers = mutableMapOf<String, ReportsHandler>()
    private val reportsLock = Any()

    private val authorizations = mutableMapOf<String, AuthorizationHandler>()
    private val authorizationLock = Any()

    private val registrations = mutableMapOf<String, RegistrationHandler>()
    private val registrationLock = Any()

    private val sessionManagers = mutableMapOf<String, SessionManager>()
    private val sessionLock = Any()

    private val deletionHandlers = mutableMapOf<String, DeletionHandler>()
    private val deletionLock = Any()

    /**
     * Logger instances of the sdk.
     */
    private var loggers = mutableMapOf<String, Logger>()

    /**
     * RestClient instances of the sdk.
     */
    private var restClients = mutableMapOf<String, RestClient>()


    /**
     * Clear the sdk instance caches, the loggers are retained.
     */
    fun clearCaches() {
        // Runs without taking any of the locks and removes only the map entries. References
        // already returned to callers are not touched by this method.
        controllers.clear()
        analyticsModules.clear()
        storages.clear()
        repositoryModules.clear()
        baseRepositories.clear()
        reportsHandlers.clear()
        authorizations.clear()
        registrations.clear()
        sessionManagers.clear()
        deletionHandlers.clear()
        // The loggers map is not cleared, so getLogger keeps returning the pre-clear Logger for an
        // instance after this call.
        restClients.clear()
    }


    /**
     * The second lookup inside the lock stops two threads that both missed the fast read from each
     * building a module. The also block stores the result whether it was found or created, so an
     * existing entry is rewritten with itself.
     */
    fun getAnalyticsModule(context: Context, sdkInstance: SdkInstance): AnalyticsModule {
        return analyticsModules[sdkInstance.instanceMeta.instanceId] ?: synchronized(analyticsLock) {
            (analyticsModules[sdkInstance.instanceMeta.instanceId] ?: AnalyticsModule(context, sdkInstance)).also {
                analyticsModules[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getRestClient(context: Context, sdkInstance: SdkInstance): RestClient {
        // Locks on the map object itself. Here also is attached only to the constructor, so the
        // map is written only when a new client is built. The client receives the caller's context
        // unchanged.
        return restClients[sdkInstance.instanceMeta.instanceId] ?: synchronized(restClients) {
            restClients[sdkInstance.instanceMeta.instanceId] ?: RestClient(context, sdkInstance).also {
                restClients[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getAuthorizationHandler(context: Context, sdkInstance: SdkInstance): AuthorizationHandler {
        // The handler receives the application context from CoreUtils rather than the caller's
        // context, as do the session, registration and repository components below.
        return authorizations[sdkInstance.instanceMeta.instanceId] ?: synchronized(authorizationLock) {
            (authorizations[sdkInstance.instanceMeta.instanceId] ?: AuthorizationHandler(
                CoreUtils.applicationContext(context),
                sdkInstance
            )).also {
                authorizations[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * BaseRepository is built with no arguments, so the instance only selects which cached copy is
     * returned.
     */
    fun getBaseRepository(sdkInstance: SdkInstance): BaseRepository {
        return baseRepositories[sdkInstance.instanceMeta.instanceId] ?: synchronized(baseRepositoriesLock) {
            (baseRepositories[sdkInstance.instanceMeta.instanceId] ?: BaseRepository()).also {
                baseRepositories[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * Like the base repository, the StorageProvider takes no arguments and is shared only among
     * calls with the same instanceId.
     */
    fun getStorageProvider(sdkInstance: SdkInstance): StorageProvider {
        return storages[sdkInstance.instanceMeta.instanceId] ?: synchronized(storagesLock) {
            (storages[sdkInstance.instanceMeta.instanceId] ?: StorageProvider()).also {
                storages[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * The Controller is built from the SdkInstance alone and is cached under its instanceId like
     * every other component.
     */
    fun getController(sdkInstance: SdkInstance): Controller {
        return controllers[sdkInstance.instanceMeta.instanceId] ?: synchronized(controllersLock) {
            (controllers[sdkInstance.instanceMeta.instanceId] ?: Controller(sdkInstance)).also {
                controllers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getSessionManager(context: Context, sdkInstance: SdkInstance): SessionManager {
        return sessionManagers[sdkInstance.instanceMeta.instanceId] ?: synchronized(sessionLock) {
            (sessionManagers[sdkInstance.instanceMeta.instanceId] ?: SessionManager(
                CoreUtils.applicationContext(context),
                sdkInstance
            )).also {
                sessionManagers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getLogger(context: Context, sdkInstance: SdkInstance): Logger {
        // Loggers lock on their own map and are not cleared by clearCaches. Once built, a Logger
        // is returned for that instanceId on every later call to this object.
        return loggers[sdkInstance.instanceMeta.instanceId] ?: synchronized(loggers) {
            (loggers[sdkInstance.instanceMeta.instanceId] ?: Logger(context, sdkInstance)).also {
                loggers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getReportsHandler(sdkInstance: SdkInstance): ReportsHandler {
        return reportsHandlers[sdkInstance.instanceMeta.instanceId] ?: synchronized(reportsLock) {
            (reportsHandlers[sdkInstance.instanceMeta.instanceId] ?: ReportsHandler(sdkInstance)).also {
                reportsHandlers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getRepositoryModule(context: Context, sdkInstance: SdkInstance): RepositoryModule {
        // The application context is resolved before the cache lookup, so it is computed even when
        // a cached module is returned.
        val appContext = CoreUtils.applicationContext(context)
        // On a miss, the module is wired from two parts: a remote repository whose request handler
        // uses a request config built for this instance, and a local repository backed by the
        // instance's database storage. All of it is built inside the lock, so two threads that
        // miss together do not build two sets.
        return repositoryModules[sdkInstance.instanceMeta.instanceId] ?: synchronized(repositoryLock) {
            (repositoryModules[sdkInstance.instanceMeta.instanceId] ?: RepositoryModule(
                RemoteRepository(
                    RemoteRequestHandler(
                        sdkInstance,
                        RequestUtils.createRequestConfig(appContext, sdkInstance)
                    )
                ),
                LocalRepository(
                    appContext,
                    StorageManager.getDatabaseStorage(
                        appContext,
                        sdkInstance
                    ), sdkInstance
                ),
                sdkInstance
            )).also {
                repositoryModules[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    /**
     * Cached per instanceId like the rest; clearCaches removes it, so a later call builds a new
     * DeletionHandler.
     */
    fun getDeletionHandler(sdkInstance: SdkInstance): DeletionHandler {
        return deletionHandlers[sdkInstance.instanceMeta.instanceId] ?: synchronized(deletionLock) {
            (deletionHandlers[sdkInstance.instanceMeta.instanceId] ?: DeletionHandler(sdkInstance)).also {
                deletionHandlers[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }

    fun getRegistrationHandler(context: Context, sdkInstance: SdkInstance): RegistrationHandler {
        // The second map read under registrationLock decides between the stored handler and a
        // newly built one using the application context.
        return registrations[sdkInstance.instanceMeta.instanceId] ?: synchronized(registrationLock) {
            (registrations[sdkInstance.instanceMeta.instanceId] ?: RegistrationHandler(
                CoreUtils.applicationContext(context),
                sdkInstance
            )).also {
                registrations[sdkInstance.instanceMeta.instanceId] = it
            }
        }
    }
}
