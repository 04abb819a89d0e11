package result

// Which results screen a run is for: the result screens' own modes (they extend
// app.sharedviewmodel.tasks.ResultEvent).
typealias TextToImageResult = app.imagine.result.ScreenMode.Result
typealias RemixResult = app.imagine.result.ScreenMode.Remix
typealias InPaintResult = app.imagine.result.ScreenMode.InPainting
