/*
 * Supplies composable content for the result flow through two invoke overloads, each usable only
 * on an instance from the constructor that sets its fields. The six-argument constructor feeds the
 * bottom-sheet overload. That overload reads the current image result, picks the edit layout from
 * the request's specification type, and passes BottomSheetEditContent a long list of callbacks,
 * each a small object bound to the view models by a numeric action code. The seven-argument
 * constructor feeds the grid-cell overload, which draws one StyleCard for the style at a position.
 * Both overloads share the shared view model and the screen name.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.imagine.result

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garrinix.presentation.common.screens.result_screen.ResultViewModel
import com.garrinix.presentation.common.screens.shared_view_model.SingleSharedViewModel
import com.garrinix.presentation.common.screens.styles.SelectStyleViewModel

import app.bottomsheet.edit.BottomSheetEditContent
import app.bottomsheet.edit.LayoutType

import app.ui.LambdaDispatcher
import app.dispatch.LambdaDispatcher as LambdaHandler
import helpers.ComposeHelpers
import app.image2.ActionLambda as StyleSelectionAction
import app.remix.ui.SharedViewModelActions
import app.remix.ui.SharedViewModelActions as SharedViewModelCallback
import specification.ResultScreenSpecification
import event.ResultUiState as EditedResult
import styleactions.StyleClickAction
import stylecard.StyleCard
import styledata.Style

class ResultScreenLambda
{
	// Set by both constructors; callbacks built in either overload are bound to sharedViewModel,
	// and screenName goes to the click, edit and style actions.
	private val sharedViewModel:SingleSharedViewModel
	private val screenName:String

	// Set only by the result-sheet constructor and null otherwise; the sheet overload unwraps them
	// with !!.
	private val viewModel:ResultViewModel?
	private val uiState:ResultUiState?
	private val request:ResultScreenSpecification?
	private val pad:PaddingValues?

	constructor(viewModel:ResultViewModel, uiState:ResultUiState, request:ResultScreenSpecification, sharedViewModel:SingleSharedViewModel, pad:PaddingValues, screenName:String)
	{
		this.viewModel=viewModel
		this.uiState=uiState
		this.request=request
		this.sharedViewModel=sharedViewModel
		this.pad=pad
		this.screenName=screenName
		this.styles=null
		this.index=0
		this.model=null
		this.state=null
		this.payload=null
	}

	// Set only by the style-grid constructor; index is the selected position and is 0 on instances
	// from the other constructor.
	private val styles:List<Style>?
	private val index:Int
	private val model:SelectStyleViewModel?
	private val state:MutableState<*>?
	private val payload:((Any?) -> Unit)?

	constructor(styles:List<Style>, index:Int, model:SelectStyleViewModel, sharedViewModel:SingleSharedViewModel, state:MutableState<*>, screenName:String, payload:(Any?) -> Unit)
	{
		this.styles=styles
		this.index=index
		this.model=model
		this.sharedViewModel=sharedViewModel
		this.state=state
		this.screenName=screenName
		this.payload=payload
		this.viewModel=null
		this.uiState=null
		this.request=null
		this.pad=null
	}

	// Bottom sheet content shown over the result screen.
	@Composable
	operator fun invoke(dismissLambda:() -> Unit, sheetPosition:SheetValue)
	{
		// Throws NullPointerException when this instance came from the style-grid constructor.
		val viewModel=this.viewModel!!
		// Read once here; the same result value is later passed to BottomSheetEditContent.
		val result=viewModel.imageResultState.value

		// Nothing is drawn while result is null, so the sheet stays empty until a result
		// exists.
		if(result!=null)
		{
			val uiState=this.uiState!!
			val request=this.request!!
			val pad=this.pad!!

			// Checked on each composition of the sheet and passed on as the first argument.
			val isPro=viewModel.billingRepository.isPro()
			val styles=uiState.styles
			val remixModes=uiState.remixModes
			val isLoading=uiState.isLoading
			// The options depend on the request's specification type, and any other type throws
			// NoWhenBranchMatchedException. Only FullSpecification offers the mode section and passes
			// BOTTOM(false); Default and Limited pass true.
			val editOptions=
				if(request is DefaultSpecification)listOf<LayoutType>(LayoutType.PROMPT,LayoutType.DESCRIPTION,LayoutType.TAGS,LayoutType.BOTTOM(true))
				else if(request is FullSpecification)listOf<LayoutType>(LayoutType.TOP,LayoutType.PROMPT,LayoutType.DESCRIPTION,LayoutType.MODE,LayoutType.TAGS,LayoutType.BOTTOM(false))
				else if(request is LimitedSpecification)listOf<LayoutType>(LayoutType.TOP,LayoutType.PROMPT,LayoutType.TAGS,LayoutType.BOTTOM(true))
				else throw NoWhenBranchMatchedException()

			// collectAsState subscribes during composition, so the sheet recomposes whenever
			// tagsFlow changes.
			val tags=sharedViewModel.tagsFlow.collectAsState().value
			val models=uiState.models
			val bannedWords=uiState.bannedWords
			// Keyed on dismissLambda, so the same wrapper is kept until a different dismissLambda
			// arrives, giving BottomSheetEditContent a stable onDismiss.
			val onDismiss=remember(dismissLambda){ { dismissLambda() } }

			// Arguments are positional, so their order must match BottomSheetEditContent's
			// parameters. Swapping two callbacks of the same type would compile but wire the wrong
			// actions. The numbers given to each helper object select which action it performs.
			BottomSheetEditContent(
				isPro,
				styles,
				models,
				remixModes,
				ResultActionHandler(viewModel,sharedViewModel,2),
				ResultActionDispatcher(viewModel,22),
				ResultActionDispatcher(viewModel,23),
				{ show:Boolean -> SharedViewModelActions(sharedViewModel,if(show) 4 else 7)() },
				onDismiss,
				ResultClickLambda(viewModel,screenName,6),
				{ edited:EditedResult -> LambdaDispatcher(15,sharedViewModel,viewModel)(edited) },
				{ change:Boolean -> LambdaHandler(request,viewModel,12,screenName)(if(change) 0 else 1) },
				isLoading,
				bannedWords,
				ResultActionDispatcher(viewModel,24),
				editOptions,
				result,
				pad,
				tags,
				{ _:String -> SharedViewModelActions(sharedViewModel,5)() },
				SharedViewModelCallback(sharedViewModel,15),
				ResultActionDispatcher(viewModel,21),
				{ _:Int -> SharedViewModelActions(sharedViewModel,6)() },
				ResultEditLambda(viewModel,screenName,sharedViewModel),
				ResultClickLambda(viewModel,screenName,4),
				ResultClickLambda(viewModel,screenName,5),
				request
			)
		}
	}

	// Grid cell for one style in the style picker.
	@Composable
	operator fun invoke(scope:LazyGridItemScope, position:Int)
	{
		// Throws IndexOutOfBoundsException for a position outside styles, and NullPointerException
		// on an instance from the sheet constructor.
		val style=styles!![position]
		val modifier=ComposeHelpers.styledModifier(10,Modifier.height(125.dp))
		// With index 3, for example, only the cell at position 3 is drawn as selected.
		val selected=position==index
		val name=style.name
		val thumbnail=style.thumbnail
		val isNew=style.isNew
		// isPremium is nullable, and a null value counts as not premium in the lock check below.
		val isPremium=style.isPremium

		// The lock flag is true only for a premium style when the user is not pro. For example,
		// isPremium true with isPro false locks the card, while isPro true unlocks every style.
		StyleCard(
			modifier,
			selected,
			name,
			thumbnail,
			(isPremium ?: false)&&!model!!.billingRepository.isPro(),
			isNew,
			StyleSelectionAction(25,sharedViewModel,style),
			StyleClickAction(style,model!!,state!!,position,sharedViewModel,screenName,payload!!)
		)
	}
}
