/*
 * Bundles five untyped slots whose meaning depends on the constructor used, and serves them back
 * through casting accessors. With the five-provider constructor it acts as a factory: each get()
 * asks every stored provider for an instance and assembles a BooleanCallback. With the resolver
 * constructor it exposes components, qualifiers and an AnnotationResolver built over itself. With
 * the no-arg constructor the setters fill the slots, and buildInfo packs them into
 * AccountSettings.
 */
package app.resolver

import android.accounts.Account

import annotations.AnnotationResolver
import collection.CompactSet
import common.AccountSettings
import config.ResolverSettings
import deferred.DeferredValue
import factory.InstanceFactory
import feature.FeatureComparator
import inject.InstanceProvider
import options.ClientOptions
import qualifier.TypeQualifiers
import registry.ServiceRegistry
import resolution.ResolverComponents
import resolution.TypeParameterResolver
import storage.RecordStore
import sync.SyncGuard
import tree.MapNode

import java.util.concurrent.Executor

class JavaResolverContext : InstanceFactory {
    /**
     * Each accessor casts one of these slots, so calling a member that doesn't match how the
     * object was built throws ClassCastException.
     */
    private var components: Any? = null
    private var delegate: Any? = null
    private var typeParameterResolver: Any? = null
    private var typeQualifierDelegate: Any? = null
    private var annotationResolver: Any? = null

    constructor() {
        annotationResolver = ClientOptions.DEFAULT
    }

    constructor(
        executorProvider: InstanceProvider,
        registryProvider: InstanceProvider,
        comparatorFactory: FeatureComparatorFactory,
        storeProvider: InstanceProvider,
        guardProvider: InstanceProvider
    ) {
        components = executorProvider
        typeParameterResolver = registryProvider
        delegate = comparatorFactory
        typeQualifierDelegate = storeProvider
        annotationResolver = guardProvider
    }

    constructor(components: ResolverComponents, typeParameterResolver: TypeParameterResolver, delegateForDefaultTypeQualifiers: DeferredValue) {
        this.components = components
        this.typeParameterResolver = typeParameterResolver
        this.delegate = delegateForDefaultTypeQualifiers
        // The same DeferredValue fills both slots, so getDelegate and getDefaultQualifiers read
        // one source.
        typeQualifierDelegate = delegateForDefaultTypeQualifiers
        // The resolver receives this context, so it must be created only after the other slots are
        // assigned.
        annotationResolver = AnnotationResolver(this, typeParameterResolver)
    }

    /**
     * The casts match the no-arg path: components stays null, the CompactSet comes from
     * addElements, and the two strings come from setSourceName and setDelegateName. Any slot left
     * unset passes null, except annotationResolver, which starts as ClientOptions.DEFAULT.
     */
    fun buildInfo(): AccountSettings {
        return AccountSettings(
            components as Account?,
            typeParameterResolver as CompactSet?,
            delegate as String?,
            typeQualifierDelegate as String?,
            annotationResolver as ClientOptions?
        )
    }

    fun getComponents(): ResolverComponents {
        return components as ResolverComponents
    }

    fun getDefaultQualifiers(): TypeQualifiers {
        // getValue is called on every lookup, and whatever it yields must be TypeQualifiers.
        return (typeQualifierDelegate as DeferredValue).getValue() as TypeQualifiers
    }

    fun getDelegate(): DeferredValue {
        return delegate as DeferredValue
    }

    fun getSettings(): ResolverSettings {
        return (components as ResolverComponents).getSettings()
    }

    fun getTypeResolver(): MapNode {
        return (components as ResolverComponents).getTypeResolver()
    }

    fun getTypeParameterResolver(): TypeParameterResolver {
        return typeParameterResolver as TypeParameterResolver
    }

    /**
     * Every slot must hold an InstanceProvider, and each call asks all five providers afresh, so
     * instances are shared only if those providers share them.
     */
    override fun get(): Any {
        return BooleanCallback(
            (components as InstanceProvider).get() as Executor,
            (typeParameterResolver as InstanceProvider).get() as ServiceRegistry,
            (delegate as InstanceProvider).get() as FeatureComparator,
            (typeQualifierDelegate as InstanceProvider).get() as RecordStore,
            (annotationResolver as InstanceProvider).get() as SyncGuard
        )
    }

    fun getAnnotationResolver(): AnnotationResolver {
        return annotationResolver as AnnotationResolver
    }

    fun setSourceName(name: String) {
        delegate = name
    }

    fun addElements(set: Set<Any?>) {
        // The CompactSet is created on first use and later calls add to it, but the slot must be
        // null or already a CompactSet.
        if (typeParameterResolver == null) typeParameterResolver = CompactSet(0)
        (typeParameterResolver as CompactSet).addAll(set)
    }

    fun clearComponents() {
        components = null
    }

    fun setDelegateName(name: String) {
        typeQualifierDelegate = name
    }
}
