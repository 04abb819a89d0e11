package listdefaults

/** Lambdas shared by several lists (the same object as lambdas.SharedLambdas). */
typealias SharedLambdas = lambdas.SharedLambdas
