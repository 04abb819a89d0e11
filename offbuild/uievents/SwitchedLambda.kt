// Moved out of the build: library internals of uievents.SwitchedLambda (kotlin-reflect kinds 12-28, Ktor CIO kind 11).
import annotations.AnnotationSet
import api.TypeArgument
import builtinsbase.BuiltInsBase
import builtintypes.BuiltInTypeRef
import causes.FailureCause
import com.google.android.gms.internal.ads.x6_2
import deserialization.MemberLoader
import deserialized.DeserializedClass
import deserializer.DeserializationComponents
import descriptors.Annotated
import descriptors.ClassDeclaration
import descriptors.Declaration
import descriptors.InheritanceKind
import exceptions.BranchMismatchException
import factories.ModuleTypeFactory
import failures.ReflectionFailure
import finders.ClassFinder
import impl.ClassDeclarationImpl
import io.ktor.client.engine.cio.c_2
import javacomponents.JavaComponents
import javacomponents.LazyPackageProvider
import javacomponents.TypeParameterSource
import javastructure.JavaPackageElement
import jvmbuiltins.BuiltInClassProvider
import jvmbuiltins.BuiltInsCustomizer
import jvmbuiltins.JvmBuiltInsImpl
import jvmbuiltins.ProvidedClassScope
import kotlin.jvm.internal.h0_2
import lazyjava.JavaClassDeclaration
import lazyjava.JavaPackageFragment
import lazyjava.JavaPackageScope
import naming.IdentifierName
import naming.QualifiedName
import nametables.NameTable
import projections.Projections
import protobuf.ProtoDeclaration
import protobuf.ProtoMessage
import qualifiers.QualifierDefaults
import refinement.TypeRefiner
import refinement.RefinableConstructor
import reflection.ReflectFunction
import reflection.ReflectType
import reflection.ReflectTypeLambda
import reflection.SignatureMapper
import rendering.RenderLambdas
import resolution.ResolverContext
import storage.StorageProvider
import suppliers.IndexedSupplier
import typeargs.ArgumentTypeLambda
import typemodel.TypeModel
import types.LazyWrappedType
import types.RefinableType
import types.SimpleTypeModel
import types.SupertypeSource
import types.TypeConstructorBase
    /**
     * Extracts qualifier defaults from annotations. Kind 21 reads the annotations off an
     * Annotated, and every other kind takes an AnnotationSet directly. Both merge them onto the
     * context's qualifier defaults through the components' qualifierResolver.
     */
    fun annotationQualifiers(): QualifierDefaults {
        return when (kind) {
            // context.qualifiers is read as a Lazy, so its value is computed on first access and
            // reused on later calls through the same Lazy.
            21 -> {
                val context = firstArg as ResolverContext
                val annotations = (secondArg as Annotated).annotations
                (context.components as JavaComponents).qualifierResolver.extractQualifiers(
                    (context.qualifiers as Lazy<*>).value as QualifierDefaults,
                    annotations
                )
            }
            else -> {
                val context = firstArg as ResolverContext
                val annotations = secondArg as AnnotationSet
                (context.components as JavaComponents).qualifierResolver.extractQualifiers(
                    (context.qualifiers as Lazy<*>).value as QualifierDefaults,
                    annotations
                )
            }
        }
    }

    /**
     * Kind 17 passes the customizer's module, CLASS_ID and a ModuleTypeFactory over the storage in
     * secondArg to h0_2.n, then returns the default type of its result. Every other kind,
     * including 20, looks up a built-in class by the fqName in secondArg and returns its default
     * type.
     */
    fun simpleType(): SimpleTypeModel {
        return when (kind) {
            17 -> {
                val customizer = firstArg as BuiltInsCustomizer
                val module = customizer.settings().module
                h0_2.n(
                    module,
                    BuiltInClassProvider.CLASS_ID,
                    ModuleTypeFactory(secondArg as StorageProvider, customizer.settings().module)
                ).defaultType()
            }
            else -> {
                (firstArg as ResolverContext).module().builtIns()
                    .classByFqName((secondArg as BuiltInTypeRef).fqName).defaultType()
            }
        }
    }

            /**
             * Kind 12 resolves a reflected function by its JVM signature. The name "<init>"
             * selects the container's constructors, and any other name selects the functions with
             * that identifier.
             */
            12 -> {
                val function = firstArg as ReflectFunction
                val container = function.container
                val name = secondArg as String
                val signature = function.signature
                val members =
                    if (name == "<init>")
                        container.constructorDescriptors().toList()
                    else
                        container.functionsByName(IdentifierName.identifier(name))
                // A member matches only when its mapped signature string equals function.signature
                // exactly.
                val matching = members.filter { member ->
                    SignatureMapper.mapSignature(member).asString() == signature
                }
                // Zero matches and several matches both throw ReflectionFailure. The message lists
                // every candidate, one per line after a newline, or ends with " no members found"
                // when the name yielded no candidates at all.
                if (matching.size != 1) {
                    val allMembers = members.joinToString("\n", transform = RenderLambdas.DESCRIPTOR_RENDERER)
                    throw ReflectionFailure(
                        "Function '$name' (JVM signature: $signature) not resolved in $container:" +
                                (if (allMembers.isEmpty()) " no members found" else "\n" + allMembers),
                        1
                    )
                }
                // After the size check exactly one match remains, so single() returns it.
                matching.single()
            }
            13 -> listResult()
            14 -> {
                // Kind 14 renders an annotation as "@", the owner's canonical name, then the
                // entries joined by ", " inside parentheses, each formatted by ENTRY_RENDERER. An
                // empty map gives "@Name()". Local and anonymous classes have a null canonical
                // name, which StringBuilder appends as "null".
                val owner = firstArg as Class<*>
                val values = secondArg as Map<*, *>
                StringBuilder().also {
                    it.append('@')
                    it.append(owner.canonicalName)
                    values.entries.joinTo(it, ", ", "(", ")", transform = RenderLambdas.ENTRY_RENDERER)
                }.toString()
            }
            15 -> {
                // Kind 15 creates an abstract class named CLASS_NAME inside the declaration
                // computed from the module, with Any as its only supertype. It is initialized with
                // a ProvidedClassScope over the same storage, an empty set and null, and then
                // returned.
                val provider = firstArg as BuiltInClassProvider
                val computeContainer = provider.computeContainingDeclaration
                val module = provider.moduleDescriptor
                val container = computeContainer.invoke(module) as Declaration
                val className = BuiltInClassProvider.CLASS_NAME
                val modality = InheritanceKind.ABSTRACT
                val supertypes = listOf(module.builtIns().anyType())
                val storage = secondArg as StorageProvider
                val classDeclaration = ClassDeclarationImpl(container, className, modality, 2, supertypes, storage)
                classDeclaration.initialize(ProvidedClassScope(storage, classDeclaration), emptySet(), null)
                classDeclaration
            }
            16 -> {
                // Kind 16 builds a BuiltInsCustomizer from the built-ins module and the storage in
                // secondArg. The customizer receives a supplier built from builtIns rather than an
                // already computed value.
                val builtIns: BuiltInsBase = firstArg as JvmBuiltInsImpl
                val module = builtIns.builtInsModule()
                val storage = secondArg as StorageProvider
                val moduleSupplier = IndexedSupplier(builtIns, 29)
                BuiltInsCustomizer(module, storage, moduleSupplier)
            }
            /**
             * Kinds 17 and 20 go to simpleType, 21 and 22 to annotationQualifiers, and 13, 25-27
             * and every unlisted kind to listResult. Each target dispatches on the same kind
             * again, so 20 and 22 take those methods' else branches.
             */
            17 -> simpleType()
            18 -> {
                // Kind 18 builds a nested Java class declaration whose outer class is the one in
                // secondArg.
                val lazyClass = firstArg as JavaClassDeclaration
                val outerClass = secondArg as ClassDeclaration
                val context = lazyClass.context
                val components = context.components as JavaComponents
                // Every field is passed through unchanged, so the copy shares each component
                // object with the parent context.
                val copiedComponents = JavaComponents(
                    components.storage,
                    components.classFinder,
                    components.binaryClassFinder,
                    components.descriptorResolver,
                    components.signaturePropagator,
                    components.errorReporter,
                    components.resolverCache,
                    components.propertyEvaluator,
                    components.samResolver,
                    components.sourceFactory,
                    components.moduleResolver,
                    components.partProvider,
                    components.loopChecker,
                    components.module,
                    components.reflectionTypes,
                    components.qualifierResolver,
                    components.annotationResolver,
                    components.enhancement,
                    components.classesTracker,
                    components.settings,
                    components.typeChecker,
                    components.enhancementState
                )
                // The child context reuses the parent's type parameter resolver and lazy
                // qualifiers. Only its components object is new.
                val childContext = ResolverContext(
                    copiedComponents,
                    context.typeParameterResolver as TypeParameterSource,
                    context.lazyQualifiers as Lazy<*>
                )
                // The new declaration gets lazyClass's containing declaration and javaClassModel,
                // the child context, and outerClass as its last argument.
                val containingDeclaration = lazyClass.containingDeclaration()
                JavaClassDeclaration(childContext, containingDeclaration, lazyClass.javaClassModel, outerClass)
            }
            20 -> simpleType()
            21 -> annotationQualifiers()
            22 -> annotationQualifiers()
            23 -> {
                // Kind 23 builds a package fragment for the Java package element in secondArg,
                // using the provider's context.
                val context = (firstArg as LazyPackageProvider).context
                JavaPackageFragment(context, secondArg as JavaPackageElement)
            }
            24 -> {
                val classFinder: ClassFinder = ((firstArg as ResolverContext).components as JavaComponents).classFinder
                val packageName: QualifiedName = (secondArg as JavaPackageScope).packageFragment.fqName
                // no class names are known for the package
                null
            }
            25 -> listResult()
            26 -> listResult()
            27 -> listResult()
            /**
             * Kind 28 runs the wrapped type's computation and refines its result with the
             * TypeRefiner in firstArg. The computation is invoked on each call of this branch.
             */
            28 -> {
                (firstArg as TypeRefiner).refineType((secondArg as LazyWrappedType).computation.invoke() as TypeModel)
            }
            else -> listResult()
    /**
     * Returns a list for the current kind. Kind 13 builds type arguments, 25 and 26 load
     * annotations, 27 throws, and any other kind refines supertypes.
     */
    fun listResult(): List<*> {
        return when (kind) {
            13 -> {
                val reflectType = firstArg as ReflectType
                val arguments = reflectType.type.argumentList()
                // A type without arguments returns an empty list before the lazy parameterized
                // type is even created.
                if (arguments.isEmpty()) {
                    emptyList<Any?>()
                } else {
                    // PUBLICATION mode may run ReflectTypeLambda more than once when threads race,
                    // but every reader sees a single published value. All argument lambdas share
                    // this one lazy.
                    val parameterizedType = lazy(LazyThreadSafetyMode.PUBLICATION, ReflectTypeLambda(reflectType, 0))
                    val computeJavaType = secondArg as (() -> Any?)?
                    arguments.mapIndexed { i, projection ->
                        if (projection.isStarProjection()) {
                            TypeArgument.STAR
                        } else {
                            val type = projection.type
                            // An argument gets an ArgumentTypeLambda only when secondArg supplied
                            // a computation. With null there, every argument's javaType is null.
                            val javaType =
                                if (computeJavaType == null) null else ArgumentTypeLambda(reflectType, i, parameterizedType)
                            val argumentType = ReflectType(type, javaType)
                            // Projection kind ordinal 0 becomes Projections.invariant, 1 becomes
                            // TypeArgument(2, ...) and 2 becomes TypeArgument(3, ...). Any other
                            // ordinal throws BranchMismatchException. For example, arguments [*,
                            // T] give [STAR, the wrapper chosen by T's projection kind].
                            when (projection.projectionKind().ordinal) {
                                0 -> Projections.invariant(argumentType)
                                1 -> TypeArgument(2, argumentType)
                                2 -> TypeArgument(3, argumentType)
                                else -> throw BranchMismatchException(null as FailureCause?)
                            }
                        }
                    }
                }
            }
            25 -> {
                // Kind 25 loads annotations for the proto message in secondArg. The loader context
                // must hold DeserializationComponents in a and the NameTable used to resolve names
                // in b.
                val loaderContext = (firstArg as MemberLoader).context as x6_2
                (loaderContext.a as DeserializationComponents).annotationLoader.loadAnnotations(
                    secondArg as ProtoMessage,
                    loaderContext.b as NameTable
                )
            }
            26 -> {
                // Kind 26 loads container annotations for the class's proto container and the
                // declaration in secondArg, copied into a new list.
                val deserializedClass = firstArg as DeserializedClass
                (deserializedClass.context.components as DeserializationComponents).annotationLoader
                    .loadContainerAnnotations(deserializedClass.protoContainer, secondArg as ProtoDeclaration)
                    .toList()
            }
            27 -> {
                firstArg as TypeConstructorBase
                (secondArg as SupertypeSource).supertypes()
                // the refiner handed on here is always null, so refinement fails
                throw NullPointerException()
            }
            else -> {
                // Any other kind refines each supertype with the refiner in secondArg, keeping
                // order, so three supertypes give three refined types. A null lazy supertype list
                // yields an empty list.
                val supertypes = (firstArg as RefinableConstructor).lazySupertypes.value as List<RefinableType>?
                val types = supertypes ?: emptyList()
                val refiner = secondArg as TypeRefiner
                types.map { it.refine(refiner) }
            }
        }
    }

            else -> {
                (firstArg as c_2).i.remove(secondArg as String)
            }
