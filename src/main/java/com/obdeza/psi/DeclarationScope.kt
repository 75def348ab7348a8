package com.obdeza.psi

// denotes what scope declaration is parsed, used to determine some syntax specifics
enum class DeclarationScope {
    File,
    Type,
    Body,
    Statement,
    TemplateArgs
}
