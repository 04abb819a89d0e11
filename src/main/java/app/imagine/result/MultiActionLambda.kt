/*
 * Packs three separate callbacks into one class, with one constructor per dependency. Each invoke
 * overload dereferences only the field that its matching constructor sets. The feature overload
 * logs an analytics event, tagged with the screen name, through the view model. The Modifier
 * overload makes an element clickable. The back-stack overload shows SplashScreen, with navigation
 * routed through the controller. Calling an overload on an instance built by another constructor
 * throws NullPointerException at its !! dereference.
 */
package app.imagine.result

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.RouteContent

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel

import bundles.BundleFactory
import events.AnalyticsEvent
import features.Feature
import home.SplashScreen
import navigation.NavigateAction

class MultiActionLambda : RouteContent
{
	// Exactly one of these three fields is non-null, and which one is fixed by the constructor
	// used.
	private val viewModel:ResultViewModel?
	private val onClick:(() -> Unit)?
	private val navController:NavHostController?

	constructor(viewModel:ResultViewModel)
	{
		this.viewModel=viewModel
		this.onClick=null
		this.navController=null
	}

	constructor(onClick:() -> Unit)
	{
		this.onClick=onClick
		this.viewModel=null
		this.navController=null
	}

	constructor(navController:NavHostController)
	{
		this.navController=navController
		this.viewModel=null
		this.onClick=null
	}

	/**
	 * The graph's form for a route's content: kind 2 is the back-stack overload (the "Splash
	 * Screen" route), the only kind a route uses.
	 */
	constructor(navController:NavHostController, kind:Int) : this(navController)

	// Logs a feature event together with the screen it came from.
	operator fun invoke(feature:Feature, event:String, screen:String)
	{
		// Ordinals 0 and 1 log the identical event, and any other ordinal logs nothing.
		when(feature.ordinal)
		{
			0->
			{
				viewModel!!.analytics.log(AnalyticsEvent(event,BundleFactory.of("screen_name",screen)))
			}

			1->
			{
				viewModel!!.analytics.log(AnalyticsEvent(event,BundleFactory.of("screen_name",screen)))
			}
		}
	}

	// Click handling without a ripple indication.
	@Composable
	operator fun invoke(modifier:Modifier): Modifier
	{
		// remember keeps one interaction source across recompositions, so the clickable is not
		// given a new source on each pass.
		val interactionSource=remember{ MutableInteractionSource() }

		return modifier.clickable(interactionSource=interactionSource,indication=null,onClick=onClick!!)
	}

	@Composable
	override operator fun invoke(entry:NavBackStackEntry)
	{
		SplashScreen(onNavigate=NavigateAction(navController!!))
	}
}
