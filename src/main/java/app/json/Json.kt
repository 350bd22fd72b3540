package app.json

import app.kinds.ElementDescriptor
import app.providers.DescriptorProvider

/** A node of a JSON tree. */
abstract class JsonElement

/** A descriptor taken from its provider when it is built. */
class DeferredDescriptor(provider: DescriptorProvider) : ElementDescriptor by provider()
