package toolbar

/** The screen header's binding, under the name some screens import. */
typealias HeaderBinding = header.HeaderBinding
