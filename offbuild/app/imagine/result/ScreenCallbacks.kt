// Moved out of the build: ScreenCallbacks branches 1, 5, 6 and else copy Facebook SDK and HTTP client internals.
            1 -> {
                val list = target as List<*>
                // The position may be null and is passed on unchanged.
                val position = p2 as Int?
                val task = androidx.browser.trusted.d_2(26, position, list)
                // Failures to schedule the task are ignored.
                try {
                    com.facebook.q_2.c().execute(task)
                } catch (e: Exception) {
                }
            }



            else -> {
                // Every index other than 0 to 6 treats the target as gl.d0_2.
                val item = p1 as String
                val rootPathList = p2 as List<*>
                val visitor = target as gl.d0_2
                visitor.i.d(
                    item,
                    rootPathList
                )

            }


            5 -> {
                val field = p1
                val newValue = p2

                val vm = target as HttpURLConnection
                // addRequestProperty keeps any existing values for the same key rather than
                // replacing them.
                vm.addRequestProperty(field, newValue)

            }

            else -> {
                val item = p1
                val position = p2
                val headerList = gl.s_2.a
                with(target as hl.r_2) {
                    if (item != "Content-Length" && item != "Expect") {
                        a(item, position)
                    }
                }
            }
