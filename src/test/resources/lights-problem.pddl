; Twelve lights, all off: without heuristics the search expands thousands of states.
(define (problem lights)
  (:domain lights)
  (:objects l1 l2 l3 l4 l5 l6 l7 l8 l9 l10 l11 l12 - light)
  (:init (not (on l1)) (not (on l2)) (not (on l3)) (not (on l4)) (not (on l5)) (not (on l6)) (not (on l7)) (not (on l8)) (not (on l9)) (not (on l10)) (not (on l11)) (not (on l12)))
  (:goal (and (on l1) (on l2) (on l3) (on l4) (on l5) (on l6) (on l7) (on l8) (on l9) (on l10) (on l11) (on l12))))
