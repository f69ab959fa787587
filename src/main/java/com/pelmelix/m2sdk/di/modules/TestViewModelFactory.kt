/*
 * Returns a fresh TestViewModel on each call, ignoring the Koin scope and parameters it receives.
 */
package com.pelmelix.m2sdk.di.modules

import com.pelmelix.m2sdk.testing.viewmodel.TestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TestViewModelFactory : Function2<Scope, ParametersHolder, TestViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TestViewModel =
        TestViewModel()
}
